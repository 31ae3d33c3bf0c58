/*
 * Converts an AddressBook and its people into an XML string in one of two ways: through Android's
 * XmlSerializer, or by appending markup to a StringBuffer with its own escaping helper. Both walk
 * the person list in order. They write each person's scalar name fields first, then up to six
 * optional multi-value sections. Each section is a wrapper element holding item elements that
 * carry a label attribute. The two public methods share no state, so either can be called alone
 * and each call builds fresh output; a private helper assembles a small two-person sample book.
 */
package com.lanvevan.personal.wab;

import android.util.Xml;

import com.lanvevan.entity.wab.AddressBook;
import com.lanvevan.entity.wab.AddressItem;
import com.lanvevan.entity.wab.EmailItem;
import com.lanvevan.entity.wab.InstantMessageItem;
import com.lanvevan.entity.wab.OrganizationItem;
import com.lanvevan.entity.wab.Person;
import com.lanvevan.entity.wab.PhoneEntity;
import com.lanvevan.entity.wab.PhoneItem;
import com.lanvevan.entity.wab.WebsiteItem;
import com.lanvevan.util.StringUtil;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds no fields, so each call creates its own serializer or buffer and one instance can be
 * reused across calls.
 */
public class BeanToXml {

    /**
     * Returns the whole document as a String. ab and its person list must be non-null, because the
     * for-each on the list throws NullPointerException otherwise. Exceptions raised by the
     * serializer propagate to the caller unchanged.
     */
    public String addressBookToXml(AddressBook ab) throws Exception{
        XmlSerializer serializer= Xml.newSerializer();
        StringWriter writer=new StringWriter();
        // The output target has to be set before startDocument, otherwise the serializer has
        // nowhere to write the declaration.
        serializer.setOutput(writer);
        // The second argument true makes the XML declaration carry standalone='yes'.
        serializer.startDocument("UTF-8",true);
        // Every tag and attribute uses the empty namespace, so no prefixes or xmlns declarations
        // appear in the output.
        serializer.startTag("","addressbook");
        serializer.attribute("","device",StringUtil.toString(ab.getDevice()));
        serializer.attribute("","version",StringUtil.toString(ab.getVersion()));
        // One person element is written per list entry, in list order; an empty list yields an
        // addressbook element with only its two attributes.
        for(Person p:ab.getPersonList()){
            serializer.startTag("","person");
            // The twelve scalar fields are written on every pass, even when empty, so a reader can
            // rely on each element being present and in this order.
            addTag(serializer,"displayname",StringUtil.toString(p.getDisplayname()));
            addTag(serializer,"firstname",StringUtil.toString(p.getFirstname()));
            addTag(serializer,"lastname",StringUtil.toString(p.getLastname()));
            addTag(serializer,"middlename",StringUtil.toString(p.getMiddlename()));
            addTag(serializer,"prefix",StringUtil.toString(p.getPrefix()));
            addTag(serializer,"suffix",StringUtil.toString(p.getSuffix()));
            addTag(serializer,"firstnamephonetic",StringUtil.toString(p.getFirstnamephonetic()));
            addTag(serializer,"lastnamephonetic",StringUtil.toString(p.getLastnamephonetic()));
            addTag(serializer,"middlenamephonetic",StringUtil.toString(p.getMiddlenamephonetic()));
            addTag(serializer,"image",StringUtil.toString(p.getImage()));
            addTag(serializer,"note",StringUtil.toString(p.getNote()));
            addTag(serializer,"nickname",StringUtil.toString(p.getNickname()));
            // A section is written only when both the entity and its item list are non-null; a
            // non-null but empty list still produces an empty phone element. The same test guards
            // each of the sections below.
            if(p.getPhoneEntity()!=null&&p.getPhoneEntity().getPhoneItem()!=null){
                serializer.startTag("","phone");
                for (PhoneItem pi:p.getPhoneEntity().getPhoneItem()){
                    serializer.startTag("","item");
                    // Attributes must be added right after startTag and before any text or child
                    // tag; once text is written the start tag is closed and no more attributes can
                    // go on it.
                    serializer.attribute("","label",StringUtil.toString(pi.getLabel()));
                    // Phone, email and url items carry their value as element text, while instant
                    // message, address and organization items nest child elements instead.
                    serializer.text(StringUtil.toString(pi.getTelNum()));
                    serializer.endTag("","item");
                }
                serializer.endTag("","phone");
            }
            if(p.getEmailEntity()!=null&&p.getEmailEntity().getEmailItem()!=null){
                serializer.startTag("","email");
                for (EmailItem ei:p.getEmailEntity().getEmailItem()){
                    serializer.startTag("","item");
                    serializer.attribute("","label",StringUtil.toString(ei.getLabel()));
                    serializer.text(StringUtil.toString(ei.getEmail()));
                    serializer.endTag("","item");
                }
                serializer.endTag("","email");
            }
            if(p.getInstantMessageEntity()!=null&&p.getInstantMessageEntity().getInstantMessageItem()!=null){
                serializer.startTag("","instantMessage");
                for (InstantMessageItem ii:p.getInstantMessageEntity().getInstantMessageItem()){
                    serializer.startTag("","item");
                    serializer.attribute("","label",StringUtil.toString(ii.getLabel()));
                    addTag(serializer,"username",StringUtil.toString(ii.getUsername()));
                    addTag(serializer,"service",StringUtil.toString(ii.getService()));
                    serializer.endTag("","item");
                }
                serializer.endTag("","instantMessage");
            }

                if (p.getAddressEntity() != null && p.getAddressEntity().getAddressItem() != null) {
                    serializer.startTag("", "address");
                    for (AddressItem ai : p.getAddressEntity().getAddressItem()) {
                        serializer.startTag("", "item");
                        serializer.attribute("", "label", StringUtil.toString(ai.getLabel()));
                        addTag(serializer, "country", StringUtil.toString(ai.getCountry()));
                        addTag(serializer, "city", StringUtil.toString(ai.getCity()));
                        // Element names here do not match the getters one to one: state takes the
                        // region and zip takes the postcode.
                        addTag(serializer, "state", StringUtil.toString(ai.getRegion()));
                        addTag(serializer, "street", StringUtil.toString(ai.getStreet()));
                        addTag(serializer, "zip", StringUtil.toString(ai.getPostcode()));
                        addTag(serializer, "coutntrycode", StringUtil.toString(ai.getCountry()));
                        serializer.endTag("", "item");
                    }
                    serializer.endTag("", "address");
                }

            if(p.getWebsiteEntity()!=null&&p.getWebsiteEntity().getWebsiteItem()!=null){
                serializer.startTag("","url");
                for (WebsiteItem wi:p.getWebsiteEntity().getWebsiteItem()){
                    serializer.startTag("","item");
                    serializer.attribute("","label",StringUtil.toString(wi.getLabel()));
                    serializer.text(StringUtil.toString(wi.getUrl()));
                    serializer.endTag("","item");
                }
                serializer.endTag("","url");
            }

            if(p.getOrganizationEntity()!=null&&p.getOrganizationEntity().getOrganizationItem()!=null){
                serializer.startTag("","organization-android");
                for(OrganizationItem oi:p.getOrganizationEntity().getOrganizationItem()){
                    serializer.startTag("","item");
                    serializer.attribute("","label",StringUtil.toString(oi.getLabel()));
                    addTag(serializer,"company",StringUtil.toString(oi.getCompany()));
                    addTag(serializer,"title",StringUtil.toString(oi.getTitle()));
                    serializer.endTag("","item");
                }
                serializer.endTag("","organization-android");
            }
            // Every startTag must be matched by an endTag in reverse order; if a section's close
            // is dropped, the following elements end up nested inside it.
            serializer.endTag("","person");
        }
        serializer.endTag("","addressbook");
        // endDocument closes any tags still open and flushes the serializer, so toString
        // afterwards sees the complete text.
        serializer.endDocument();
        return writer.toString();
    }

    /**
     * Wraps value in an element with no attributes. The value passes through StringUtil.toString a
     * second time, and the serializer escapes the text itself, so callers pass raw values.
     */
    private void addTag(XmlSerializer serializer,String tag,String value)throws Exception{
        serializer.startTag("",tag);
        serializer.text(StringUtil.toString(value));
        serializer.endTag("",tag);
    }

    // Escapes characters that are special in XML text and double-quoted attribute values.
    private String escapeXml(String value){
        // Null maps to null rather than to an empty string, leaving it to the caller how a missing
        // value is rendered.
        if(value==null){
            return null;
        }
        // Sized to the input length as a starting guess; entities lengthen the content and the
        // builder grows as needed. For example, "<a>" (3 chars) becomes "&lt;a&gt;" (9 chars).
        StringBuilder out=new StringBuilder(value.length());
        for(int i=0;i<value.length();i++){
            char c=value.charAt(i);
            switch(c){
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                // Attribute values in addressBookToXml2 are wrapped in double quotes, so an
                // unescaped " would end the value early. For example, A&B "x" becomes A&amp;B
                // &quot;x&quot;.
                case '"': out.append("&quot;"); break;
                // Apostrophes are escaped too, so the result also fits inside a single-quoted
                // attribute.
                case '\'': out.append("&apos;"); break;
                // All other characters, including non-ASCII ones, pass through unchanged; turning
                // the text into bytes is left to whoever writes out the returned string.
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Builds the same element tree as addressBookToXml by appending strings directly, with no
     * indentation or whitespace between tags. Every value goes through escapeXml because nothing
     * else escapes it on this path; dropping one call would let a value such as "a<b" produce
     * malformed XML. The same non-null requirements on ab and its person list apply.
     */
    public String addressBookToXml2(AddressBook ab)throws Exception{
        // StringBuffer synchronizes its appends, but as a local it is only touched by this call.
        StringBuffer sb=new StringBuffer();
        // Unlike the serializer path, the declaration uses single quotes and carries no standalone
        // flag, so the two methods' outputs differ from their first characters on.
        sb.append("<?xml version='1.0' encoding='UTF-8' ?>");
        // Attribute values are wrapped in double quotes, which is why escapeXml must also turn "
        // into &quot;.
        sb.append("<addressbook device=\"")
                .append(escapeXml(StringUtil.toString(ab.getDevice())))
                .append("\"")
                .append(" version=\"")
                .append(escapeXml(StringUtil.toString(ab.getVersion())))
                .append("\">");
        for(Person p:ab.getPersonList()){
            sb.append("<person>");
            sb.append("<displayname>")
                    .append(escapeXml(StringUtil.toString(p.getDisplayname())))
                    .append("</displayname>");
            sb.append("<firstname>")
                    .append(escapeXml(StringUtil.toString(p.getFirstname())))
                    .append("</firstname>");
            sb.append("<lastname>")
                    .append(escapeXml(StringUtil.toString(p.getLastname())))
                    .append("</lastname>");
            sb.append("<middlename>")
                    .append(escapeXml(StringUtil.toString(p.getMiddlename())))
                    .append("</middlename>");
            sb.append("<prefix>")
                    .append(escapeXml(StringUtil.toString(p.getPrefix())))
                    .append("</prefix>");
            sb.append("<suffix>")
                    .append(escapeXml(StringUtil.toString(p.getSuffix())))
                    .append("</suffix>");
            sb.append("<firstnamephonetic>")
                    .append(escapeXml(StringUtil.toString(p.getFirstnamephonetic())))
                    .append("</firstnamephonetic>");
            sb.append("<lastnamephonetic>")
                    .append(escapeXml(StringUtil.toString(p.getLastnamephonetic())))
                    .append("</lastnamephonetic>");
            sb.append("<middlenamephonetic>")
                    .append(escapeXml(StringUtil.toString(p.getMiddlenamephonetic())))
                    .append("</middlenamephonetic>");
            sb.append("<image>")
                    .append(escapeXml(StringUtil.toString(p.getImage())))
                    .append("</image>");
            sb.append("<note>")
                    .append(escapeXml(StringUtil.toString(p.getNote())))
                    .append("</note>");
            sb.append("<nickname>")
                    .append(escapeXml(StringUtil.toString(p.getNickname())))
                    .append("</nickname>");
            // Same guard as in addressBookToXml: the section is written only when entity and item
            // list are both non-null, and an empty list gives <phone></phone>.
            if(p.getPhoneEntity()!=null&&p.getPhoneEntity().getPhoneItem()!=null){
                sb.append("<phone>");
                for (PhoneItem pi:p.getPhoneEntity().getPhoneItem()){
                    // The label sits inside the start tag, so the tag is closed with "> only after
                    // the escaped label has been appended.
                    sb.append("<item label=\"")
                            .append(escapeXml(StringUtil.toString(pi.getLabel())))
                            .append("\">");
                    // The number is the item's text content, placed between the closed start tag
                    // and </item>.
                    sb.append(escapeXml(StringUtil.toString(pi.getTelNum())));
                    sb.append("</item>");
                }
                sb.append("</phone>");
            }
            if(p.getEmailEntity()!=null&&p.getEmailEntity().getEmailItem()!=null){
                sb.append("<email>");
                for (EmailItem ei:p.getEmailEntity().getEmailItem()){
                    sb.append("<item label=\"")
                            .append(escapeXml(StringUtil.toString(ei.getLabel())))
                            .append("\">");
                    sb.append(escapeXml(StringUtil.toString(ei.getEmail())));
                    sb.append("</item>");
                }
                sb.append("</email>");
            }
            if(p.getInstantMessageEntity()!=null&&p.getInstantMessageEntity().getInstantMessageItem()!=null){
                sb.append("<instantMessage>");
                for (InstantMessageItem ii:p.getInstantMessageEntity().getInstantMessageItem()){
                    sb.append("<item label=\"")
                            .append(escapeXml(StringUtil.toString(ii.getLabel())))
                            .append("\">");
                    // Instant message items nest username and service elements after the label
                    // attribute, in that order, matching the serializer path.
                    sb.append("<username>")
                            .append(escapeXml(StringUtil.toString(ii.getUsername())))
                            .append("</username>");
                    sb.append("<service>")
                            .append(escapeXml(StringUtil.toString(ii.getService())))
                            .append("</service>");
                    sb.append("</item>");
                }
                sb.append("</instantMessage>");
            }
            // Address items write country, city, state, street, zip and coutntrycode in the same
            // order as addressBookToXml, with state taken from the region and zip from the
            // postcode.
            if(p.getAddressEntity()!=null&&p.getAddressEntity().getAddressItem()!=null){
                sb.append("<address>");
                for (AddressItem ai:p.getAddressEntity().getAddressItem()){
                    sb.append("<item label=\"")
                            .append(escapeXml(StringUtil.toString(ai.getLabel())))
                            .append("\">");
                    sb.append("<country>")
                            .append(escapeXml(StringUtil.toString(ai.getCountry())))
                            .append("</country>");
                    sb.append("<city>")
                            .append(escapeXml(StringUtil.toString(ai.getCity())))
                            .append("</city>");
                    sb.append("<state>")
                            .append(escapeXml(StringUtil.toString(ai.getRegion())))
                            .append("</state>");
                    sb.append("<street>")
                            .append(escapeXml(StringUtil.toString(ai.getStreet())))
                            .append("</street>");
                    sb.append("<zip>")
                            .append(escapeXml(StringUtil.toString(ai.getPostcode())))
                            .append("</zip>");
                    sb.append("<coutntrycode>")
                            .append(escapeXml(StringUtil.toString(ai.getCountry())))
                            .append("</coutntrycode>");
                    sb.append("</item>");
                }
                sb.append("</address>");
            }
            if(p.getWebsiteEntity()!=null&&p.getWebsiteEntity().getWebsiteItem()!=null){
                sb.append("<url>");
                for (WebsiteItem wi:p.getWebsiteEntity().getWebsiteItem()){
                    sb.append("<item label=\"")
                            .append(escapeXml(StringUtil.toString(wi.getLabel())))
                            .append("\">");
                    sb.append(escapeXml(StringUtil.toString(wi.getUrl())));
                    sb.append("</item>");
                }
                sb.append("</url>");
            }
            if(p.getOrganizationEntity()!=null&&p.getOrganizationEntity().getOrganizationItem()!=null){
                // The wrapper name is written literally, hyphen included; hyphens are legal in XML
                // names, so no escaping is involved.
                sb.append("<organization-android>");
                for(OrganizationItem oi:p.getOrganizationEntity().getOrganizationItem()){
                    sb.append("<item label=\"")
                            .append(escapeXml(StringUtil.toString(oi.getLabel())))
                            .append("\">");
                    sb.append("<company>")
                            .append(escapeXml(StringUtil.toString(oi.getCompany())))
                            .append("</company>");
                    sb.append("<title>")
                            .append(escapeXml(StringUtil.toString(oi.getTitle())))
                            .append("</title>");
                    sb.append("</item>");
                }
                sb.append("</organization-android>");
            }
            // Each closing tag is appended by hand. A new section must keep its open and close
            // strings paired, because nothing on this path checks nesting.
            sb.append("</person>");
        }
        sb.append("</addressbook>");
        return sb.toString();
    }

    /**
     * Builds an in-memory sample book with two people. Each has two phone items, labelled "1" and
     * "2" in opposite order between the two people. Only display names and phone entities are set.
     */
    private AddressBook getAb(){
        AddressBook ab=new AddressBook();
        Person p=new Person();
        p.setDisplayname("3名字 姓氏 是");
        PhoneEntity pe=new PhoneEntity();
        PhoneItem pi=new PhoneItem();
        pi.setLabel("1");
        pi.setTelNum("1-555-010-0100");
        pe.addPhoneItem(pi);
        PhoneItem pi1=new PhoneItem();
        pi1.setLabel("2");
        pi1.setTelNum("777777777777");
        pe.addPhoneItem(pi1);
        p.setPhoneEntity(pe);
        ab.addPerson(p);

        Person p1=new Person();
        // This display name contains an '=' character, which needs no escaping in element text on
        // either path.
        p1.setDisplayname("名字 姓=是");
        PhoneEntity pe1=new PhoneEntity();
        PhoneItem pi2=new PhoneItem();
        pi2.setLabel("2");
        pi2.setTelNum("1-555-010-0100");
        pe1.addPhoneItem(pi2);
        PhoneItem pi3=new PhoneItem();
        pi3.setLabel("1");
        pi3.setTelNum("777777777777");
        pe1.addPhoneItem(pi3);
        p1.setPhoneEntity(pe1);
        ab.addPerson(p1);

        return ab;
    }

}
