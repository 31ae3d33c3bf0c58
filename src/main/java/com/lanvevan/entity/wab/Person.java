/*
 * Mutable contact record: name parts with their phonetic forms, nickname, note, an image string
 * and six sub-entities for phones, emails, instant messaging, addresses, websites and
 * organizations. Every member is a plain getter and setter pair with no checks or copying, so each
 * field is null until set. A setter stores the caller's object itself, so later changes the caller
 * makes to it show through here.
 */
package com.lanvevan.entity.wab;

/**
 * 联系人
 */
public class Person {
	/**
	 * Kept separately from the name parts below; nothing here derives it from them, so callers
	 * must keep the two consistent.
	 */
	private String displayname;
	private String firstname;
	private String lastname;
	private String middlename;
	private String prefix;
	private String suffix;
	/**
	 * The phonetic fields are independent strings, filled or left null apart from the names they
	 * sound out.
	 */
	private String firstnamephonetic;
	private String lastnamephonetic;
	private String middlenamephonetic;
	private String nickname;
	private String note;
	/**
	 * The image is a plain string; this class neither loads nor decodes it.
	 */
	private String image;
	private PhoneEntity phoneEntity;
	private EmailEntity emailEntity;
	private InstantMessageEntity instantMessageEntity;
	private AddressEntity addressEntity;
	private WebsiteEntity websiteEntity;
	private OrganizationEntity organizationEntity;

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getMiddlename() {
		return middlename;
	}

	public void setMiddlename(String middlename) {
		this.middlename = middlename;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getFirstnamephonetic() {
		return firstnamephonetic;
	}

	public void setFirstnamephonetic(String firstnamephonetic) {
		this.firstnamephonetic = firstnamephonetic;
	}

	public String getLastnamephonetic() {
		return lastnamephonetic;
	}

	public void setLastnamephonetic(String lastnamephonetic) {
		this.lastnamephonetic = lastnamephonetic;
	}

	public String getMiddlenamephonetic() {
		return middlenamephonetic;
	}

	public void setMiddlenamephonetic(String middlenamephonetic) {
		this.middlenamephonetic = middlenamephonetic;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public PhoneEntity getPhoneEntity() {
		return phoneEntity;
	}

	public void setPhoneEntity(PhoneEntity phoneEntity) {
		this.phoneEntity = phoneEntity;
	}

	public EmailEntity getEmailEntity() {
		return emailEntity;
	}

	public void setEmailEntity(EmailEntity emailEntity) {
		this.emailEntity = emailEntity;
	}

	public InstantMessageEntity getInstantMessageEntity() {
		return instantMessageEntity;
	}

	public void setInstantMessageEntity(InstantMessageEntity instantMessageEntity) {
		this.instantMessageEntity = instantMessageEntity;
	}

	/**
	 * Returned as stored; since AddressEntity creates its item list only on the first add, a set
	 * address entity may still hold no items.
	 */
	public AddressEntity getAddressEntity() {
		return addressEntity;
	}

	/**
	 * Replaces the whole address entity; items from the previous one are not merged.
	 */
	public void setAddressEntity(AddressEntity addressEntity) {
		this.addressEntity = addressEntity;
	}

	public WebsiteEntity getWebsiteEntity() {
		return websiteEntity;
	}

	public void setWebsiteEntity(WebsiteEntity websiteEntity) {
		this.websiteEntity = websiteEntity;
	}

	public OrganizationEntity getOrganizationEntity() {
		return organizationEntity;
	}

	public void setOrganizationEntity(OrganizationEntity organizationEntity) {
		this.organizationEntity = organizationEntity;
	}
}
