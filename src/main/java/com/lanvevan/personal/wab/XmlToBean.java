/*
 * Turns an address-book XML document into an AddressBook of Person objects using a DOM parser with
 * DOCTYPE declarations disallowed where supported. parse takes every "person" element under the
 * root and maps its direct child elements to Person fields. Phone, email, instantMessage, address,
 * url and organization-android children go to helper methods that walk their "item" descendants,
 * reading the "label" attribute plus either the item's text or its sub-element values. Exceptions
 * raised while parsing are printed and swallowed, so callers get a partly or wholly empty book
 * rather than an exception.
 */
package com.lanvevan.personal.wab;

import com.lanvevan.entity.wab.AddressBook;
import com.lanvevan.entity.wab.AddressEntity;
import com.lanvevan.entity.wab.AddressItem;
import com.lanvevan.entity.wab.EmailEntity;
import com.lanvevan.entity.wab.EmailItem;
import com.lanvevan.entity.wab.InstantMessageEntity;
import com.lanvevan.entity.wab.InstantMessageItem;
import com.lanvevan.entity.wab.OrganizationEntity;
import com.lanvevan.entity.wab.OrganizationItem;
import com.lanvevan.entity.wab.Person;
import com.lanvevan.entity.wab.PhoneEntity;
import com.lanvevan.entity.wab.PhoneItem;
import com.lanvevan.entity.wab.WebsiteEntity;
import com.lanvevan.entity.wab.WebsiteItem;
import com.lanvevan.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlToBean {

	public AddressBook parse(String xml) throws Exception {

		AddressBook ab = new AddressBook();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止 DOCTYPE 声明，防止外部实体注入；解析器不支持该特性时忽略
		try {
			// With this feature on, input that contains a DOCTYPE fails in builder.parse, is
			// caught below, and yields the empty AddressBook.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		InputSource stream = new InputSource(new StringReader(xml));
		DocumentBuilder builder = null;
		try {

			builder = factory.newDocumentBuilder();

			Document document = builder.parse(stream);
			Element addressbookElement = document.getDocumentElement();
			// Only this branch returns null; malformed XML instead reaches the catch and returns
			// the empty book created above.
			if (addressbookElement == null) {
				ab = null;
			} else {
				// getElementsByTagName searches all descendants in document order, so nested
				// person elements are included, and each Person is added even if none of its
				// children are recognized.
				NodeList items = addressbookElement.getElementsByTagName("person");
				for (int i = 0; i < items.getLength(); i++) {
					Person person = new Person();
					NodeList properties = ((Element) items.item(i)).getChildNodes();
					for (int j = 0; j < properties.getLength(); j++) {

						// Skips whitespace text and comment nodes that lie between the child
						// elements.
						if (!(properties.item(j) instanceof Element)) {
							continue;
						}
						Element item = (Element) properties.item(j);
						String tagName = item.getNodeName();
						String tagValue = "";
						// Only the first child node is read; if that child is an element rather
						// than text, DOM gives a null node value, so tagValue can be null.
						if (item.getFirstChild() != null) {

							tagValue = item.getFirstChild().getNodeValue();
						}
						// These names match case-insensitively, so "DisplayName" is accepted; the
						// structured tags below must match exactly, so "Phone" is ignored.
						if ("displayname".equalsIgnoreCase(tagName)) {
							person.setDisplayname(tagValue);
						} else if ("firstname".equalsIgnoreCase(tagName)) {
							person.setFirstname(tagValue);
						} else if ("lastname".equalsIgnoreCase(tagName)) {
							person.setLastname(tagValue);
						} else if ("middlename".equalsIgnoreCase(tagName)) {
							person.setMiddlename(tagValue);
						} else if ("prefix".equalsIgnoreCase(tagName)) {
							person.setPrefix(tagValue);
						} else if ("suffix".equalsIgnoreCase(tagName)) {
							person.setSuffix(tagValue);
						} else if ("nickname".equalsIgnoreCase(tagName)) {
							person.setNickname(tagValue);
						} else if ("firstnamephonetic".equalsIgnoreCase(tagName)) {
							person.setFirstnamephonetic(tagValue);
						} else if ("lastnamephonetic".equalsIgnoreCase(tagName)) {
							person.setLastnamephonetic(tagValue);
						} else if ("middlenamephonetic".equalsIgnoreCase(tagName)) {
							person.setMiddlenamephonetic(tagValue);
						} else if ("image".equalsIgnoreCase(tagName)) {
							person.setImage(tagValue);
						} else if ("note".equalsIgnoreCase(tagName)) {
							person.setNote(tagValue);
						}
						// 处理phone
						if ("phone".equals(tagName)) {
							PhoneEntity phoneEntity = new PhoneEntity();
							this.doPhone(item, phoneEntity);
							person.setPhoneEntity(phoneEntity);
						}
						// 处理email
						if ("email".equals(tagName)) {
							EmailEntity emailEntity = new EmailEntity();
							this.doEmail(item, emailEntity);
							person.setEmailEntity(emailEntity);
						}
						// 处理 im
						if ("instantMessage".equals(tagName)) {
							InstantMessageEntity ime = new InstantMessageEntity();
							this.doIM(item, ime);
							person.setInstantMessageEntity(ime);
						}

						// 处理 地址
						if ("address".equals(tagName)) {
							AddressEntity ae = new AddressEntity();
							this.doAddress(item, ae);
							person.setAddressEntity(ae);
						}

						// 处理 website
						if ("url".equals(tagName)) {
							WebsiteEntity we = new WebsiteEntity();
							this.doWebsite(item, we);
							person.setWebsiteEntity(we);
						}

						// 处理 组织机构
						if ("organization-android".equals(tagName)) {
							OrganizationEntity organizationEntity = new OrganizationEntity();
							this.doOrganization(item, organizationEntity);
							person.setOrganizationEntity(organizationEntity);
						}

					}
					ab.addPerson(person);
				}
			}

		} catch (Exception e) {
			// Any failure after the builder is created ends the loop; persons already added stay
			// in the returned book.
			e.printStackTrace();

		}
		return ab;
	}

	private void doPhone(Element item, PhoneEntity phoneEntity) {
		try {

			// Collects every "item" descendant, not only direct children. For example, <item
			// label="mobile">123</item> gives label "mobile" and telNum "123"; getAttribute
			// returns an empty string when label is absent.
			NodeList phones = item.getElementsByTagName("item");
			for (int j = 0; j < phones.getLength(); j++) {
				PhoneItem pi = new PhoneItem();
				Element e = (Element) phones.item(j);

				String s = e.getNodeName();
				String phone_num = "";
				if (e.getFirstChild() != null) {
					phone_num = e.getFirstChild().getNodeValue();
				}
				String label = StringUtil.toString(e.getAttribute("label"));
				pi.setLabel(label);
				pi.setTelNum(StringUtil.toString(phone_num));
				phoneEntity.addPhoneItem(pi);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doEmail(Element item, EmailEntity emailEntity) {
		try {
			NodeList phones = item.getElementsByTagName("item");
			for (int j = 0; j < phones.getLength(); j++) {
				EmailItem ei = new EmailItem();
				Element e = (Element) phones.item(j);

				String s = e.getNodeName();
				String email = "";
				if (e.getFirstChild() != null) {
					email = e.getFirstChild().getNodeValue();
				}
				// Same item layout as phones: the label attribute plus the item's first text as
				// the address.
				String label = StringUtil.toString(e.getAttribute("label"));
				ei.setLabel(label);
				ei.setEmail(StringUtil.toString(email));
				emailEntity.addEmailItem(ei);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doIM(Element item, InstantMessageEntity instantMessageEntity) {
		try {
			NodeList phones = item.getElementsByTagName("item");
			for (int j = 0; j < phones.getLength(); j++) {
				InstantMessageItem ei = new InstantMessageItem();
				Element e = (Element) phones.item(j);
				String label = StringUtil.toString(e.getAttribute("label"));
				ei.setLabel(label);

				// Instant-message items hold child elements instead of text; only "username" and
				// "service" are read and any other child is ignored.
				NodeList properties = e.getChildNodes();
				for (int i = 0; i < properties.getLength(); i++) {

					if (!(properties.item(i) instanceof Element)) {
						continue;
					}
					Element e2 = (Element) properties.item(i);
					String tagName = e2.getNodeName();
					String tagValue = "";
					if (e2.getFirstChild() != null) {

						tagValue = e2.getFirstChild().getNodeValue();
					}
					if ("username".equals(tagName)) {
						ei.setUsername(tagValue);
					} else if ("service".equals(tagName)) {
						ei.setService(tagValue);
					}
				}
				instantMessageEntity.addInstantMessageItem(ei);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doAddress(Element item, AddressEntity addressEntity) {
		try {
			NodeList phones = item.getElementsByTagName("item");
			for (int j = 0; j < phones.getLength(); j++) {
				AddressItem ei = new AddressItem();
				Element e = (Element) phones.item(j);
				String label = StringUtil.toString(e.getAttribute("label"));
				ei.setLabel(label);

				NodeList properties = e.getChildNodes();
				for (int i = 0; i < properties.getLength(); i++) {

					if (!(properties.item(i) instanceof Element)) {
						continue;
					}
					Element e2 = (Element) properties.item(i);
					String tagName = e2.getNodeName();
					String tagValue = "";
					if (e2.getFirstChild() != null) {

						tagValue = e2.getFirstChild().getNodeValue();
					}
					// "state" fills the region and "zip" the postcode; "country" and
					// "coutntrycode" both call setCountry, so whichever comes later in the item is
					// kept, e.g. <country>China</country><coutntrycode>CN</coutntrycode> gives
					// "CN".
					if ("country".equals(tagName)) {
						ei.setCountry(tagValue);
					} else if ("city".equals(tagName)) {
						ei.setCity(tagValue);
					} else if ("state".equals(tagName)) {
						ei.setRegion(tagValue);
					} else if ("street".equals(tagName)) {
						ei.setStreet(tagValue);
					} else if ("zip".equals(tagName)) {
						ei.setPostcode(tagValue);
					} else if ("coutntrycode".equals(tagName)) {
						ei.setCountry(tagValue);
					}
				}
				addressEntity.addAddressItem(ei);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doWebsite(Element item, WebsiteEntity websiteEntity) {
		try {
			NodeList phones = item.getElementsByTagName("item");
			for (int j = 0; j < phones.getLength(); j++) {
				WebsiteItem ei = new WebsiteItem();
				Element e = (Element) phones.item(j);

				String s = e.getNodeName();
				String website = "";
				if (e.getFirstChild() != null) {
					// The item's first text becomes the URL, and its label attribute the label.
					website = e.getFirstChild().getNodeValue();
				}
				String label = StringUtil.toString(e.getAttribute("label"));
				ei.setLabel(label);
				ei.setUrl(StringUtil.toString(website));
				websiteEntity.addWebsiteItem(ei);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doOrganization(Element item, OrganizationEntity organizationEntity) {
		try {

			NodeList phones = item.getElementsByTagName("item");
			for (int j = 0; j < phones.getLength(); j++) {
				OrganizationItem oi = new OrganizationItem();
				Element e = (Element) phones.item(j);
				String label = StringUtil.toString(e.getAttribute("label"));
				oi.setLabel(label);
				NodeList properties = e.getChildNodes();
				for (int i = 0; i < properties.getLength(); i++) {

					if (!(properties.item(i) instanceof Element)) {
						continue;
					}
					Element e2 = (Element) properties.item(i);
					String tagName = e2.getNodeName();
					String tagValue = "";
					if (e2.getFirstChild() != null) {

						tagValue = e2.getFirstChild().getNodeValue();
					}
					// Organization items read only their "company" and "title" child elements;
					// other children are skipped.
					if ("company".equals(tagName)) {
						oi.setCompany(tagValue);
					} else if ("title".equals(tagName)) {
						oi.setTitle(tagValue);
					}

				}
				organizationEntity.addOrganizationItem(oi);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
