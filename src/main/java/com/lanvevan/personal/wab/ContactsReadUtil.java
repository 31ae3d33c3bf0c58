/*
 * Reads the device's contacts through the Android contacts provider and builds an AddressBook of
 * Person objects tagged with the platform release. Each row of the contacts table triggers a
 * second query for that contact's data rows, and each row's MIME type decides which Person field
 * or entity it fills. The three-argument readContacts gathers names, phones, emails, instant
 * messages, postal addresses, websites, nickname, note, organizations and, on request, a Base64
 * photo, and reports progress through a dialog. The one-argument readContacts collects only names
 * and phones. Both store the passed context in a field before querying.
 */
package com.lanvevan.personal.wab;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.util.Log;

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
import com.lanvevan.util.Base64Util;
import com.lanvevan.util.StringUtil;

/**
 * 读取手机通讯录工具类
 */
public class ContactsReadUtil {
    /**
     * Tag for the per-contact trace logged in the three-argument readContacts.
     */
    private String TAG = "ContactsReadUtil";
    /**
     * Overwritten by each readContacts call, so it holds the context of the most recent read;
     * getPhoto queries through it.
     */
    private Context context;

    /**
     * 
     * @param context
     *            上下文对象。
     * @return 通讯录方法。
     */
    public AddressBook readContacts(Context context, boolean isBakImage, ProgressDialog progressDialog) {
        // A missing context yields null instead of an empty book, so callers must check for null
        // before using the result.
        if (context == null) {
            return null;
        }
        this.context = context;
        AddressBook addressBook = new AddressBook();
        addressBook.setDevice("andorid");
        // The platform release string of the running device is recorded so the book says which
        // system it was read from.
        addressBook.setVersion(Build.VERSION.RELEASE);
        // Declared outside the try block so the finally block can close it whether the loop ends
        // normally or by an exception.
        Cursor cur = null;
        try {
            InstantMessageEntity imEntity = null;
            PhoneEntity phoneEntity = null;
            EmailEntity emailEntity = null;
            OrganizationEntity organiEntity = null;
            AddressEntity addrEntity = null;
            WebsiteEntity webEntity = null;
            // 读取通讯录的全部联系人
            String[] projection = { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER };
            // If the resolver returns null, the next call throws and the caller gets the error.
            cur = context.getContentResolver().query(Contacts.CONTENT_URI, projection, null, null, null);
            // Counts the contacts processed so far; it drives both the log message and the
            // dialog's progress value.
            int count = 0;
            // The maximum is the number of contacts. count goes up once per contact and is passed
            // to setProgress, so the bar reaches the maximum after the last contact. A null
            // progressDialog throws here, and the caller gets the error.
            progressDialog.setMax(cur.getCount());
            // On an empty contacts table moveToFirst is false, the loop is skipped and an empty
            // book is returned with the bar's maximum at 0.
            if (cur.moveToFirst()) {
                // The projection is fixed, so the ID column index is looked up once rather than
                // for every row.
                int idColumn = cur.getColumnIndex(Contacts._ID);
                do {
                    count++;
                    Log.v(TAG, "第 " + count + " 个。");

                    String contactId = cur.getString(idColumn);
                    Person person = new Person();
                    person.setDisplayname(getStringData(cur, Contacts.DISPLAY_NAME));
                    // 查询出联系人的所有 通信细节 信息
                    String[] WhereParams = new String[] { contactId };
                    // The contact ID is bound through the ? placeholder rather than joined into
                    // the selection text. A null projection returns every column, which the
                    // per-type getters below rely on.
                    Cursor dataCur = context.getContentResolver().query(Data.CONTENT_URI, null, Data.CONTACT_ID + " = ? ", WhereParams,
                            null);
                    // 每个联系人用新的实体，没有通信细节的联系人不会带上上一个联系人的信息
                    phoneEntity = new PhoneEntity();
                    emailEntity = new EmailEntity();
                    imEntity = new InstantMessageEntity();
                    addrEntity = new AddressEntity();
                    webEntity = new WebsiteEntity();
                    organiEntity = new OrganizationEntity();
                    try {
                    // A contact with no data rows keeps only its display name and gets the six
                    // empty entities created above.
                    if (dataCur.moveToFirst()) {
                        do {
                            // The checks below are separate ifs rather than else-ifs. Each MIME
                            // type constant differs, so a row still matches at most one of them.
                            String mimetype = getStringData(dataCur, Data.MIMETYPE);
                            // If a contact has several name rows, each overwrites the fields set
                            // by the one before, so the last row read wins.
                            if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取姓名。
                                person.setFirstname(getStringData(dataCur, StructuredName.GIVEN_NAME));
                                person.setLastname(getStringData(dataCur, StructuredName.FAMILY_NAME));
                                person.setMiddlename(getStringData(dataCur, StructuredName.MIDDLE_NAME));

                                person.setPrefix(getStringData(dataCur, StructuredName.PREFIX));
                                person.setSuffix(getStringData(dataCur, StructuredName.SUFFIX));

                                person.setFirstnamephonetic(getStringData(dataCur, StructuredName.PHONETIC_GIVEN_NAME));
                                person.setLastnamephonetic(getStringData(dataCur, StructuredName.PHONETIC_FAMILY_NAME));
                                person.setMiddlenamephonetic(getStringData(dataCur, StructuredName.PHONETIC_MIDDLE_NAME));
                            }
                            if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取电话
                                PhoneItem phone = new PhoneItem();
                                // A custom type stores its own text in the LABEL column. Any other
                                // type is shown with the string resource that the item maps that
                                // type to, resolved through the context, so the label follows the
                                // device language.
                                int typeInt = getIntData(dataCur, Phone.TYPE);
                                if (typeInt == Phone.TYPE_CUSTOM) {
                                    phone.setLabel(getStringData(dataCur, Phone.LABEL));
                                } else {
                                    phone.setLabel(context.getString(phone.getTypeLabelResource(typeInt)));
                                }
                                phone.setTelNum(getStringData(dataCur, Phone.NUMBER));
                                phoneEntity.addPhoneItem(phone);
                            }
                            if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取邮件
                                EmailItem email = new EmailItem();
                                int typeInt = getIntData(dataCur, Email.TYPE);
                                if (typeInt == Email.TYPE_CUSTOM) {
                                    email.setLabel(getStringData(dataCur, Email.LABEL));
                                } else {
                                    email.setLabel(context.getString(email.getTypeLabelResource(typeInt)));
                                }
                                email.setEmail(getStringData(dataCur, Email.DATA));
                                emailEntity.addEmailItem(email);
                            }
                            if (Im.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取即时通讯
                                InstantMessageItem im = new InstantMessageItem();
                                int typeInt = getIntData(dataCur, Im.TYPE);
                                if (typeInt == Email.TYPE_CUSTOM) {
                                    im.setLabel(getStringData(dataCur, Im.LABEL));
                                } else {
                                    im.setLabel(context.getString(im.getTypeLabelResource(typeInt)));
                                }
                                // A protocol of -1 is the provider's custom-protocol value; the
                                // service name is then read from the custom-protocol column
                                // instead of a resource.
                                int protocolInt = getIntData(dataCur, Im.PROTOCOL);
                                if (protocolInt == -1) {
                                    im.setService(getStringData(dataCur, Im.CUSTOM_PROTOCOL));
                                } else {
                                    im.setService(context.getString(im.getProtocolLabelResource(protocolInt)));
                                }
                                im.setUsername(getStringData(dataCur, Im.DATA));
                                imEntity.addInstantMessageItem(im);
                            }
                            if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取邮寄地址
                                // Every postal component is copied as stored, and null columns
                                // stay null. The label follows the same custom-or-resource rule as
                                // phones.
                                AddressItem address = new AddressItem();
                                address.setCity(getStringData(dataCur, StructuredPostal.CITY));
                                address.setCountry(getStringData(dataCur, StructuredPostal.COUNTRY));
                                address.setStreet(getStringData(dataCur, StructuredPostal.STREET));
                                address.setRegion(getStringData(dataCur, StructuredPostal.REGION));
                                address.setPostcode(getStringData(dataCur, StructuredPostal.POSTCODE));
                                address.setPobox(getStringData(dataCur, StructuredPostal.POBOX));
                                int typeInt = getIntData(dataCur, StructuredPostal.TYPE);
                                if (typeInt == StructuredPostal.TYPE_CUSTOM) {
                                    address.setLabel(getStringData(dataCur, StructuredPostal.LABEL));
                                } else {
                                    address.setLabel(context.getString(address.getTypeLabelResource(typeInt)));
                                }
                                addrEntity.addAddressItem(address);
                            }
                            if (Website.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取网站链接
                                WebsiteItem website = new WebsiteItem();
                                // The website label is copied directly from its column, without
                                // consulting the type as the other kinds do.
                                website.setUrl(getStringData(dataCur, Website.URL));
                                website.setLabel(getStringData(dataCur, Website.LABEL));
                                webEntity.addWebsiteItem(website);
                            }
                            // Only the first non-blank nickname is kept. Later nickname rows are
                            // ignored once one is set.
                            if (StringUtil.isBlank(person.getNickname()) && Nickname.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取昵称
                                person.setNickname(getStringData(dataCur, Nickname.NAME));
                            }
                            // Likewise, only the first non-blank note is kept.
                            if (StringUtil.isBlank(person.getNote()) && Note.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取备注
                                person.setNote(getStringData(dataCur, Note.NOTE));
                            }
                            if (Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取公司信息
                                OrganizationItem org = new OrganizationItem();
                                org.setCompany(getStringData(dataCur, Organization.COMPANY));
                                org.setTitle(getStringData(dataCur, Organization.TITLE));
                                // Organizations build one item per row, so a contact with two
                                // employers gets two items in its entity.
                                int typeInt = getIntData(dataCur, Organization.TYPE);
                                if (typeInt == Organization.TYPE_CUSTOM) {
                                    org.setLabel(getStringData(dataCur, Organization.LABEL));
                                } else {
                                    org.setLabel(context.getString(org.getTypeLabelResource(typeInt)));
                                }
                                organiEntity.addOrganizationItem(org);
                            }
                            // Photos are read only when the caller asked to back up images. Each
                            // photo row encodes its blob to Base64 and replaces any image set by
                            // an earlier row.
                            if (isBakImage && Photo.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取照片
                                byte[] photoByte = dataCur.getBlob(dataCur.getColumnIndex(Photo.PHOTO));
                                person.setImage(Base64Util.byteToBase64(photoByte));
                            }
                        } while (dataCur.moveToNext());
                        // This closes the data cursor after a full pass. The finally block below
                        // then sees it closed and skips a second close.
                        if (dataCur != null && !dataCur.isClosed()) {
                            dataCur.close();
                        }
                    }
                    } finally {
                        // This covers the cases the close above misses: no data rows, or an
                        // exception thrown inside a branch.
                        if (dataCur != null && !dataCur.isClosed()) {
                            dataCur.close();
                        }
                    }
                    // Each entity is attached even when it holds no items.
                    person.setPhoneEntity(phoneEntity);
                    person.setEmailEntity(emailEntity);
                    person.setInstantMessageEntity(imEntity);
                    person.setAddressEntity(addrEntity);
                    person.setWebsiteEntity(webEntity);
                    person.setOrganizationEntity(organiEntity);
                    addressBook.addPerson(person);
                    // With three contacts the maximum is 3 and the progress reads 1, 2, then 3 as
                    // each person is added.
                    progressDialog.setProgress(count);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            // The trace is printed before wrapping, and the finally block still closes the
            // contacts cursor before the exception leaves the method.
            e.printStackTrace();
            // A book cut short by an error is not handed on as if complete.
            throw new RuntimeException(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return addressBook;
    }

    /**
     * Looks the column up by name on each call. A row's columns may differ by MIME type, so
     * callers read only the columns that belong to the type they matched.
     */
    private int getIntData(Cursor cur, String columnName) {
        return cur.getInt(cur.getColumnIndex(columnName));
    }

    /**
     * Same lookup as getIntData but returns the column as text. A null column value comes back as
     * null for the caller to store.
     */
    private String getStringData(Cursor cur, String columnName) {
        return cur.getString(cur.getColumnIndex(columnName));
    }

    private byte[] getPhoto(String contactId) {
        Cursor cur = null;
        Cursor cursor = null;

        String photo_id = null;
        final String[] projection = new String[] { Contacts.PHOTO_ID, };

        try {
            String selection = Contacts._ID + " = ?";
            cur = context.getContentResolver().query(Contacts.CONTENT_URI, projection, selection, new String[] { contactId }, null);

            if (cur.getCount() > 0) {
                cur.moveToFirst();

                photo_id = cur.getString(cur.getColumnIndex(Contacts.PHOTO_ID));

                if (null == photo_id) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cur) {
                cur.close();
            }

            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 
     * @param context
     *            上下文对象。
     * @return 通讯录方法。
     */
    public AddressBook readContacts(Context context) {
        // As in the longer variant, a missing context yields null rather than an empty book.
        if (context == null) {
            return null;
        }
        this.context = context;
        AddressBook addressBook = new AddressBook();
        addressBook.setDevice("andorid");
        addressBook.setVersion(Build.VERSION.RELEASE);
        Cursor cur = null;
        try {
            PhoneEntity phoneEntity = null;
            // 读取通讯录的全部联系人
            String[] projection = { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER };
            // Only ID and display name are used from this projection. The phone flag is fetched
            // but never read here.
            cur = context.getContentResolver().query(Contacts.CONTENT_URI, projection, null, null, null);
            // An empty table skips the loop and returns an empty book. This variant takes no
            // dialog, so no progress is reported.
            if (cur.moveToFirst()) {
                int idColumn = cur.getColumnIndex(Contacts._ID);
                do {
                    // The ID is read through the index found once before the loop, as in the
                    // longer variant.
                    String contactId = cur.getString(idColumn);
                    Person person = new Person();
                    person.setDisplayname(getStringData(cur, Contacts.DISPLAY_NAME));
                    // 查询出联系人的所有 通信细节 信息
                    String[] WhereParams = new String[] { contactId };
                    // The same per-contact data query is made here, although only name and phone
                    // rows are used. Rows of other MIME types are fetched and skipped.
                    Cursor dataCur = context.getContentResolver().query(Data.CONTENT_URI, null, Data.CONTACT_ID + " = ? ", WhereParams,
                            null);
                    // Only a phone entity is built per contact here; the other entities are
                    // never filled in this variant.
                    phoneEntity = new PhoneEntity();
                    try {
                    // A contact with no data rows ends up with only a display name and an empty
                    // phone entity.
                    if (dataCur.moveToFirst()) {
                        do {
                            String mimetype = getStringData(dataCur, Data.MIMETYPE);
                            // As above, several name rows overwrite one another, so the last row
                            // read wins.
                            if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取姓名。
                                person.setFirstname(getStringData(dataCur, StructuredName.GIVEN_NAME));
                                person.setLastname(getStringData(dataCur, StructuredName.FAMILY_NAME));
                                person.setMiddlename(getStringData(dataCur, StructuredName.MIDDLE_NAME));

                                person.setPrefix(getStringData(dataCur, StructuredName.PREFIX));
                                person.setSuffix(getStringData(dataCur, StructuredName.SUFFIX));

                                person.setFirstnamephonetic(getStringData(dataCur, StructuredName.PHONETIC_GIVEN_NAME));
                                person.setLastnamephonetic(getStringData(dataCur, StructuredName.PHONETIC_FAMILY_NAME));
                                person.setMiddlenamephonetic(getStringData(dataCur, StructuredName.PHONETIC_MIDDLE_NAME));
                            }
                            if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {// 读取电话
                                PhoneItem phone = new PhoneItem();
                                // Phone labels follow the same custom-or-resource rule as in the
                                // longer variant.
                                int typeInt = getIntData(dataCur, Phone.TYPE);
                                if (typeInt == Phone.TYPE_CUSTOM) {
                                    phone.setLabel(getStringData(dataCur, Phone.LABEL));
                                } else {
                                    phone.setLabel(context.getString(phone.getTypeLabelResource(typeInt)));
                                }
                                phone.setTelNum(getStringData(dataCur, Phone.NUMBER));
                                phoneEntity.addPhoneItem(phone);
                            }
                        } while (dataCur.moveToNext());
                        // The inner close comes after a full pass, and the finally block then
                        // skips the cursor because it is already closed.
                        if (dataCur != null && !dataCur.isClosed()) {
                            dataCur.close();
                        }
                    }
                    } finally {
                        // This closes the data cursor when there are no rows or when reading a row
                        // throws.
                        if (dataCur != null && !dataCur.isClosed()) {
                            dataCur.close();
                        }
                    }
                    // Only the phone entity is attached. A reader of the result finds no email,
                    // address or other entities set on these persons.
                    person.setPhoneEntity(phoneEntity);
                    addressBook.addPerson(person);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            // Unlike the longer variant, the exception is only printed and not rethrown. The
            // persons added before the failure are returned as the book.
            e.printStackTrace();
        } finally {
            // The contacts cursor is closed on both the normal and the failing path.
            if (cur != null) {
                cur.close();
            }
        }
        // This holds every contact read before the loop ended, either normally or by an error
        // caught above.
        return addressBook;
    }

}
