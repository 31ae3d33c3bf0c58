/*
 * Runs the personal area end to end. It covers the profile screen with its fields, spinners and
 * head image, and saving edits then reading them back after clearing the app's cache. It also
 * covers refusing a short mobile number, changing the head image from the gallery, the cloud
 * overview, and the certificate and album lists with upload and delete. Account type 0 "zhangsan"
 * reads existing data; type 2 "wangwu" is used where data is changed or added, and starts with no
 * certificates, photos or head image. uploadThenDelete carries the shared upload-and-delete path
 * for certificates and photos, returning the toasts and dialog text it met, joined by spaces.
 */
package com.lanvevan.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.personal.album.AlbumDetailActivity;
import com.lanvevan.personal.cs.CertDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonalTest extends PersonalSteps {

    /** More → 帐户信息. */
    private static PersonalActivity openProfile(int type, String account, String pwd) {
        GznsActivity host = startSignedIn(type, account, pwd);
        // Opens the tab behind radio_button4 and then its to_person_info entry; the cast fails
        // unless that entry starts a PersonalActivity.
        return (PersonalActivity) open(openTab(host, R.id.radio_button4), R.id.to_person_info);
    }

    private static int bitmapWidth(ImageView v) {
        Drawable d = v.getDrawable();
        // Gives -1 when the view shows no bitmap (a null or non-bitmap drawable), else the
        // bitmap's width. Widths of 8 and 12 then tell the account's own picture apart from
        // PICTURE.
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        return b == null ? -1 : b.getWidth();
    }

    @Test
    public void profileShowsTheAccountAndItsHeadImage() {
        PersonalActivity p = openProfile(0, "zhangsan", "123456");
        // The nickname is the sign that the profile has loaded; the other fields are read without
        // waiting.
        waitFor(() -> "张三".equals(text(p, R.id.person_nickName)));
        assertEquals("13900000001", text(p, R.id.person_mobilePhone));
        assertEquals("020-83838383", text(p, R.id.person_telePhone));
        assertEquals("天河区体育西路1号", text(p, R.id.person_address));
        assertEquals("广州市户籍", ((Spinner) p.findViewById(R.id.personal_hjxx)).getSelectedItem());
        assertEquals("一个孩子", ((Spinner) p.findViewById(R.id.personal_syqk)).getSelectedItem());
        assertEquals("技术类人员", text(p, R.id.et_person_rqlb));
        assertTrue(((RadioButton) p.findViewById(R.id.login_notice_y)).isChecked());
        assertTrue(((RadioButton) p.findViewById(R.id.reg_notice_n)).isChecked());
        ImageView head = p.findViewById(R.id.person_headImg);
        // The account's own head image is 8 pixels wide, unlike the 12-pixel PICTURE.
        waitFor(() -> bitmapWidth(head) == 8);
    }

    @Test
    public void savedProfileComesBackFromTheStandIn() {
        PersonalActivity p = openProfile(2, "wangwu", "111111");
        waitFor(() -> "王五".equals(text(p, R.id.person_nickName)));
        ((EditText) p.findViewById(R.id.person_address)).setText("越秀区中山五路");
        ((Spinner) p.findViewById(R.id.personal_hyzk)).setSelection(2);
        // The et_person_rqlb field opens a list dialog; item 5 is picked and the positive button
        // confirms it, which writes 工人 into the field.
        p.findViewById(R.id.et_person_rqlb).performClick();
        dialog().getListView().performItemClick(null, 5, 5);
        confirm();
        assertEquals("工人", text(p, R.id.et_person_rqlb));
        p.findViewById(R.id.login_notice_y).performClick();
        p.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "个人信息保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the app's cached personal entity makes the new screen load the profile again
        // rather than reuse the edited copy, so the asserts below see what was saved.
        app().setPersonalEntity(null);
        Activity reload = start(new Intent(p, PersonalActivity.class));
        waitFor(() -> "越秀区中山五路".equals(text(reload, R.id.person_address)));
        // The mobile number was not edited and must survive the save unchanged.
        assertEquals("13900000003", text(reload, R.id.person_mobilePhone));
        assertEquals("已婚", ((Spinner) reload.findViewById(R.id.personal_hyzk)).getSelectedItem());
        assertEquals("工人", text(reload, R.id.et_person_rqlb));
        assertTrue(((RadioButton) reload.findViewById(R.id.login_notice_y)).isChecked());
    }

    @Test
    public void shortMobileIsNotSaved() {
        PersonalActivity p = openProfile(2, "wangwu", "111111");
        waitFor(() -> "王五".equals(text(p, R.id.person_nickName)));
        ((EditText) p.findViewById(R.id.person_mobilePhone)).setText("1390000");
        // Dialogs from earlier steps are cleared so that assertNull proves this submit opened
        // none.
        org.robolectric.shadows.ShadowDialog.reset();
        p.findViewById(R.id.btn_submit).performClick();
        // A 7-digit mobile number is turned away with the not_mobile_num_prompt toast.
        assertEquals(p.getString(R.string.not_mobile_num_prompt), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void headImageChangedFromTheGallery() throws Exception {
        PersonalActivity p = openProfile(2, "wangwu", "111111");
        waitFor(() -> "王五".equals(text(p, R.id.person_nickName)));
        // wangwu starts with no head-image bitmap, so a later width of 12 can only come from the
        // picked picture.
        assertEquals(-1, bitmapWidth(p.findViewById(R.id.person_headImg)));
        Activity edit = open(p, R.id.edit_headImg);
        // btn_choose starts the chooser that pickFromGallery then answers.
        edit.findViewById(R.id.btn_choose).performClick();
        pickFromGallery(edit);
        assertTrue(text(edit, R.id.img_path).endsWith("DCIM_0001.png"));
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success the edit screen finishes, and the screen it started next must show the
        // 12-pixel head image.
        assertTrue(edit.isFinishing());
        Activity shown = next(edit);
        waitFor(() -> bitmapWidth(shown.findViewById(R.id.person_headImg)) == 12);
    }

    @Test
    public void cloudOverviewShowsTheSpaceUsed() {
        CloudServiceActivity cloud = openCloud(0, "zhangsan", "123456");
        // The 0.96M of used space shows in the notice text and is also kept in the app's cache map
        // under myspace_surplus.
        waitFor(() -> text(cloud, R.id.tv_wxts).contains("您目前已使用空间0.96M"));
        assertEquals("0.96", app().getCacheMap().get("myspace_surplus"));
        assertEquals("证照库", text(cloud.findViewById(R.id.my_cert), R.id.image_view_down_text));
        assertEquals(com.lanvevan.personal.wab.WabFileListActivity.class.getName(),
                open(cloud, R.id.my_wab).getClass().getName());
    }

    @Test
    public void certificatesListedAndOneShown() {
        Activity lib = open(openCloud(0, "zhangsan", "123456"), R.id.my_cert);
        ListView list = lib.findViewById(R.id.cert_list);
        // zhangsan holds exactly two certificates; row 1 opens a CertDetailActivity.
        waitFor(() -> rows(list) == 2);
        assertEquals("张三身份证", text(list, 0, R.id.tv_cert_name));
        assertEquals("120KB", text(list, 0, R.id.tv_cert_size));
        CertDetailActivity d = (CertDetailActivity) openRow(lib, list, 1);
        assertEquals("张三驾照", text(d, R.id.tv_cert_name));
        assertEquals("上传日期：2013-03-02", text(d, R.id.tv_cert_date));
        waitFor(() -> bitmapWidth(d.findViewById(R.id.iv_cert_image)) > 0);
    }

    @Test
    public void certificateTypeAlreadyHeldIsNotOffered() {
        CloudServiceActivity cloud = openCloud(0, "zhangsan", "123456");
        // Waits until the cloud screen has cached list_mycert_type before opening the library, so
        // the upload screen finds the held types.
        waitFor(() -> app().getCacheMap().get("list_mycert_type") != null);
        Activity lib = open(cloud, R.id.my_cert);
        Activity up = open(lib, R.id.btn_up_load_cert);
        // 0.96M used plus 49.04M left adds up to 50M.
        assertTrue(text(up, R.id.tv_wxts).contains("还剩余49.04M"));
        assertTrue(text(up, R.id.tv_wxts).contains("目前已上传的证件有：身份证、驾照。"));
        Spinner types = up.findViewById(R.id.spinner_cert_type);
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < types.getCount(); i++)
            offered.append(types.getItemAtPosition(i)).append(' ');
        // The held types 身份证 and 驾照 are missing from the spinner, and the prompt 请选择 stays first;
        // the trailing space comes from the loop.
        assertEquals("请选择 护照 签证 学生证 毕业证 出生证 其它 ", offered.toString());
    }

    /**
     * From a list (certificates or album) of a user who has none: uploads the gallery's picture under a
     * name (and the type at typeIndex, 0 = none), then deletes the row it makes; answers the toasts.
     */
    private static String uploadThenDelete(int tile, String name, int typeIndex, String type) throws Exception {
        Activity lib = open(openCloud(2, "wangwu", "111111"), tile);
        ListView list = lib.findViewById(R.id.cert_list);
        // rows gives -1 until the adapter is set, so this waits for the loaded, empty list of an
        // account with no items.
        waitFor(() -> rows(list) == 0);
        Activity up = open(lib, R.id.btn_up_load_cert);
        ((EditText) up.findViewById(R.id.et_cert_name)).setText(name);
        // A typeIndex of 0 leaves the spinner untouched, as for the album, whose rows still show a
        // type.
        if (typeIndex > 0)
            ((Spinner) up.findViewById(R.id.spinner_cert_type)).setSelection(typeIndex);
        up.findViewById(R.id.btn_select_image).performClick();
        // Item 1 of the image-source dialog leads to the gallery request that is answered next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickFromGallery(up);
        // The preview shows the 12-pixel PICTURE once the app has read the file.
        waitFor(() -> bitmapWidth(up.findViewById(R.id.iv_cert_image)) == 12);
        up.findViewById(R.id.btn_submit).performClick();
        waitFor(up::isFinishing);
        // The upload toast is read right after the screen finishes, before later steps replace it.
        String toasts = ShadowToast.getTextOfLatestToast();

        // A new instance of the list screen is started, so the list is fetched again and shows the
        // uploaded row.
        ListView again = start(new Intent(lib, lib.getClass())).findViewById(R.id.cert_list);
        waitFor(() -> rows(again) == 1);
        assertEquals(name, text(again, 0, R.id.tv_cert_name));
        assertEquals(type, text(again, 0, R.id.tv_cert_type));
        again.getAdapter().getView(0, null, again).findViewById(R.id.btn_del).performClick();
        // The delete dialog's message is taken before confirm dismisses it.
        toasts += " " + shadowOf(dialog()).getMessage();
        confirm();
        waitFor(() -> rows(again) == 0);
        // For example, the certificate case gives 上传成功, then the dialog message 确定删除证照  王五护照？ (the
        // double space is part of the message), then 删除成功.
        return toasts + " " + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void certificateUploadedFromTheGalleryThenDeleted() throws Exception {
        // typeIndex 2 must be 护照 in the spinner of an account holding no certificates, and the new
        // row shows that type.
        assertEquals("上传成功 确定删除证照  王五护照？ 删除成功",
                uploadThenDelete(R.id.my_cert, "王五护照", 2, "护照"));
    }

    @Test
    public void albumListedAndOnePhotoShown() {
        Activity album = open(openCloud(0, "zhangsan", "123456"), R.id.my_photo);
        ListView list = album.findViewById(R.id.cert_list);
        waitFor(() -> rows(list) == 2);
        assertEquals("白云山", text(list, 1, R.id.tv_cert_name));
        AlbumDetailActivity d = (AlbumDetailActivity) openRow(album, list, 0);
        assertEquals("全家福", text(d, R.id.tv_cert_name));
        assertEquals("350KB", text(d, R.id.tv_cert_size));
        waitFor(() -> bitmapWidth(d.findViewById(R.id.iv_cert_image)) > 0);
    }

    @Test
    public void photoUploadedToTheAlbumThenDeleted() throws Exception {
        // Photos pass no type, yet the row shows 照片 as its type.
        assertEquals("上传成功 确定删除照片  春节合影？ 删除成功", uploadThenDelete(R.id.my_photo, "春节合影", 0, "照片"));
    }
}
