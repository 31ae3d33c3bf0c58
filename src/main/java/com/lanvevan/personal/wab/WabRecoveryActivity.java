/*
 * Restores a cloud-stored address book backup into the device's contacts. A confirmed button tap
 * starts DownloadTask, which fetches the backup over HTTP, Base64-decodes it, and parses the XML
 * into the addressBook field. On success its listener starts RecoveryTask, which compares each
 * backed-up person against the device contacts, skips duplicates, and queues
 * ContentProviderOperation batches that are applied on separate threads. A single ProgressDialog
 * is shared by both tasks, and the recovery counters are written during recovery and read by the
 * listener afterwards. That listener shows the summary and then reports the outcome to the
 * backend.
 */
package com.lanvevan.personal.wab;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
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
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.config.Global;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.WabEntity;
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
import com.lanvevan.thread.InsertContractThread;
import com.lanvevan.thread.SimpleThread;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.Base64Util;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for one backup entry, passed in as a WabEntity extra. The download and the recovery run
 * in sequence as two GenericTasks whose listeners drive the shared progress dialog and the result
 * panel.
 */
public class WabRecoveryActivity extends BaseActivity
{

    private String TAG = "WabRecoveryActivity";
    private TextView tv_wab_name;
    private TextView tv_wab_size;
    private TextView tv_wab_upload_time;
    private TextView tv_wab_bak_device;
    private TextView tv_wab_bak_version;
    private CheckBox cb_delete_all;
    private Button btn_recovery;
    private LinearLayout ll_recovery_info;
    private TextView tv_recovery_count;

    /**
     * Backup contents parsed by DownloadTask in the background and later read by RecoveryTask; it
     * is only non-null after a successful parse.
     */
    private AddressBook addressBook;
    /**
     * Snapshot of the device contacts taken at the start of recovery. Each person queued for
     * insertion is also appended here, so a person listed twice in the backup is inserted only
     * once.
     */
    private AddressBook addressBook_exist;

    /**
     * Backup id copied from the entity in initData and sent back to the backend in the restore
     * report.
     */
    private String str_wab_id;
    /**
     * Full download address, built in initData; it stays empty when no entity extra was supplied.
     */
    private String url = "";

    /**
     * One dialog shared by both tasks: the download listener creates it, the recovery listener
     * reuses it if it is still set, and it is dismissed and nulled when either chain ends.
     */
    ProgressDialog xh_pDialog;

    /**
     * Views are bound before initData fills them, and listeners are attached last, after the
     * widgets exist.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_wab_detail_info);
        WabEntity detail_info = getIntent().getParcelableExtra("wab_detail_info");
        initWidget();
        initData(detail_info);
        addListener();
    }

    /**
     * Binds the views. The result panel starts hidden and is shown only after a recovery finishes.
     */
    private void initWidget()
    {
        tv_wab_name = (TextView) findViewById(R.id.tv_wab_name);
        tv_wab_size = (TextView) findViewById(R.id.tv_wab_size);
        tv_wab_upload_time = (TextView) findViewById(R.id.tv_wab_upload_time);
        tv_wab_bak_device = (TextView) findViewById(R.id.tv_wab_bak_device);
        tv_wab_bak_version = (TextView) findViewById(R.id.tv_wab_bak_version);
        cb_delete_all = (CheckBox) findViewById(R.id.cb_delete_all);
        btn_recovery = (Button) findViewById(R.id.btn_recovery);
        ll_recovery_info = (LinearLayout) findViewById(R.id.ll_recovery_info);
        ll_recovery_info.setVisibility(View.INVISIBLE);
        tv_recovery_count = (TextView) findViewById(R.id.tv_recovery_count);
    }

    /**
     * With a null entity, nothing is shown, str_wab_id stays null and url stays empty.
     */
    private void initData(WabEntity info)
    {

        if (info != null)
            {

                tv_wab_name.setText(StringUtil.toString(info.getCf_name()));
                tv_wab_upload_time.setText(StringUtil.toString(info.getCf_time()));
                tv_wab_size.setText(StringUtil.toString(info.getCf_size()) + "KB");
                str_wab_id = StringUtil.toString(info.getCf_id());
                // The device name is lower-cased and matched by substring, e.g. "Samsung Android
                // 12" becomes "Android". Any name without "android" or "iphone" falls into the
                // third label.
                String device_name = StringUtil.toString(info.getDevice_name()).toLowerCase();
                if (device_name.contains("android"))
                    {
                        device_name = "Android";
                    } else if (device_name.contains("iphone"))
                    {
                        device_name = "iPhone";
                    } else
                    {
                        device_name = "其他";
                    }
                tv_wab_bak_device.setText(device_name);
                tv_wab_bak_version.setText(StringUtil.toString(info.getOs_verion()));
                // The entity's cf_url is appended to the prefix returned by Global.backendUrl to
                // form the download query.
                url = Global.backendUrl("http://portal.example/p-homepage/download?filepath=") + info.getCf_url();
            }

    }

    /**
     * Wires the two user actions: the delete-all checkbox, which recovery reads, and the restore
     * button, which starts the download-then-recover chain.
     */
    private void addListener()
    {

        cb_delete_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only checking the box asks for confirmation; unchecking it shows nothing.
                if (isChecked)
                    {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(WabRecoveryActivity.this);
                        alertBuilder.setTitle("确认删除").setMessage("确定删除现有联系人？").setPositiveButton("是", new DialogInterface.OnClickListener()
                            {

                                // Confirming does nothing extra: the box simply stays checked, and
                                // recovery later reads it to decide whether to wipe the existing
                                // contacts.
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Declining reverts the checkbox, so recovery will not delete
                                    // the existing contacts.
                                    cb_delete_all.setChecked(false);
                                    dialog.cancel();
                                }
                            }).create();
                        alertBuilder.show();
                    }
            }
        });
        btn_recovery.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(WabRecoveryActivity.this);
                alertBuilder.setMessage("是否确定还原通信录？").setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Any exception while starting the download is only printed; no
                            // message reaches the user from here.
                            try
                            {
                                executeDownloadTask();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    }).create();
                alertBuilder.show();
            }
        });

    }

    /**
     * Fetches the whole response body as one string. Failure is reported through re's message
     * rather than an exception: a non-200 status or any caught exception sets the message and
     * leaves the return value as an empty string. DownloadTask checks that message first, then
     * checks for a blank body.
     */
    public String downloadUpdateFile(String downloadUrl, ResultEntity<Map> re)
    {
        String xml = "";
        int currentSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        try
        {

            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            // currentSize is initialised to 0 above, so this range header is not sent in the shown
            // flow.
            if (currentSize > 0)
                {
                    httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
                }
            // Connect and read timeouts are each 60000 ms, i.e. one minute.
            httpConnection.setConnectTimeout(60000);
            httpConnection.setReadTimeout(60000);
            // The content length is only logged; it does not limit or check what is read.
            int updateTotalSize = httpConnection.getContentLength();
            Log.v(TAG, "下载文件大小 = " + updateTotalSize);

            // Only HTTP 200 counts as success; any other status, including other 2xx codes,
            // produces the network error message.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    is = httpConnection.getInputStream();
                    xml = this.convertStreamToString(is);
                } else
                {
                    re.setMsg("获取通讯录失败,请检查网络!");
                }
        } catch (MalformedURLException e1)
        {
            re.setMsg("获取通讯录失败,请检查网络!");

        } catch (IOException e)
        {
            re.setMsg("获取通讯录失败,请检查网络!");
        } catch (Exception e)
        {
            re.setMsg("获取通讯录失败!");
        } finally
        {
            // The connection is disconnected and the stream closed on every path, including after
            // exceptions.
            if (httpConnection != null)
                {
                    httpConnection.disconnect();
                }
            if (is != null)
                {
                    try
                    {
                        is.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
        }
        return xml;

    }

    /**
     * Reads every line and joins them with no separators. For a Base64 body this removes any line
     * breaks before decoding. It uses the platform default charset, and a read error keeps
     * whatever was read before it.
     */
    private String convertStreamToString(InputStream is)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                is.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Background half of the download step. It stores the parsed backup in the activity's
     * addressBook field for RecoveryTask to use.
     */
    class DownloadTask extends GenericTask<Map>
    {

        @Override
        protected ResultEntity<Map> _doInBackground(String... params)
        {
            ResultEntity<Map> re = new ResultEntity<Map>();

            try
            {
                String xml = downloadUpdateFile(url, re);
                // A message set by downloadUpdateFile means the download failed, so the result is
                // returned without the success status.
                if (StringUtil.isNotBlank(re.getMsg()))
                    {
                        return re;
                    } else if (StringUtil.isBlank(xml))
                    {
                        re.setMsg("通讯录内容为空");
                        return re;
                    } else
                    {
                        // The body is Base64 text that decodes to the XML, which XmlToBean turns
                        // into an AddressBook.
                        xml = Base64Util.base64ToString(xml);
                        XmlToBean xmlToBean = new XmlToBean();
                        addressBook = xmlToBean.parse(xml);

                        // A backup that parses but has no people is treated as a failure, so
                        // RecoveryTask never starts with an empty list.
                        if (addressBook == null || addressBook.getPersonList() == null || addressBook.getPersonList().isEmpty())
                            {
                                re.setMsg("通讯录格式有误,没有联系人信息");
                                return re;
                            }
                    }
            } catch (Exception e1)
            {
                re.setMsg("通讯录还原出错");
                e1.printStackTrace();
                return re;
            }
            // Status "1" is set only on this path, after the download, decode and parse checks
            // have all passed.
            re.setStat("1");
            return re;
        }

    }

    /**
     * Starts a new download unless one is already running. A second tap during a download only
     * re-shows the progress dialog, which can happen because that dialog is cancelable.
     */
    private void executeDownloadTask()
    {
        if (downloadTask == null || downloadTask.getStatus() != AsyncTask.Status.RUNNING)
            {
                downloadTask = new DownloadTask();
                downloadTask.setListener(this.downloadTaskListener);
                downloadTask.execute("");
            } else
            {
                if (xh_pDialog != null)
                    {
                        xh_pDialog.show();
                    }
            }
    }

    /**
     * Same single-instance guard as the download, for the recovery step. It is called only from
     * the download listener after a successful download.
     */
    private void executeTask()
    {
        if (recoveryTask == null || recoveryTask.getStatus() != AsyncTask.Status.RUNNING)
            {
                recoveryTask = new RecoveryTask();
                recoveryTask.setListener(this.recoveryTaskListener);
                recoveryTask.execute("");
            } else
            {
                if (xh_pDialog != null)
                    {
                        xh_pDialog.show();
                    }
            }
    }

    /**
     * Drives the UI around the download and chains into recovery when the download succeeds.
     */
    private TaskAdapter<Map> downloadTaskListener = new TaskAdapter<Map>()
    {

        @Override
        public void onPostExecute(GenericTask<Map> task, ResultEntity<Map> result)
        {
            if (result != null)
                {
                    // On success the dialog is kept open, because executeTask's listener reuses it
                    // for the restore progress.
                    if (result.isSuccess())
                        {
                            executeTask();
                        } else
                        {
                            // On failure the dialog is torn down and nulled so the next attempt
                            // creates a fresh one. A null result leaves the dialog showing.
                            if (xh_pDialog != null)
                                {
                                    xh_pDialog.dismiss();
                                    xh_pDialog = null;
                                }
                            showMsgByToast(WabRecoveryActivity.this, result.getMsg());
                        }
                }
        }

        @Override
        public void onPreExecute(GenericTask<Map> task)
        {
            // Clears any previous result: the panel is hidden and its text reset to zero counts
            // before the download begins.
            ll_recovery_info.setVisibility(View.INVISIBLE);
            refreshRecoveryCount(0, 0, 0);
            xh_pDialog = new ProgressDialog(WabRecoveryActivity.this);
            xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            xh_pDialog.setTitle("正在下载联系人信息...");
            xh_pDialog.setIndeterminate(false);
            xh_pDialog.setProgress(0);
            // The max stays 0 during the download; recovery later sets it to the number of people
            // in the backup.
            xh_pDialog.setMax(0);

            xh_pDialog.setCancelable(true);// 使dialog可以被取消
            xh_pDialog.show();
        }

        @Override
        public String getName()
        {
            return null;
        }
    };

    /**
     * Receives the reply from the restore report sent in recoveryTaskListener.
     */
    final Handler reSubmitHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
        }
    };

    // -----------响应下载通讯录-----------------------------
    private DownloadTask downloadTask = null;
    // -----------响应还原-----------------------------------
    private RecoveryTask recoveryTask = null;
    /**
     * Ends the recovery step. It always closes the dialog and shows the counters, then shows the
     * summary or the error and reports the outcome to the backend.
     */
    private TaskAdapter<Map> recoveryTaskListener = new TaskAdapter<Map>()
    {

        @Override
        public void onPostExecute(GenericTask<Map> task, ResultEntity<Map> result)
        {
            // This assumes the dialog is still set. The download listener keeps it on success and
            // onPreExecute below creates one if needed.
            xh_pDialog.dismiss();
            xh_pDialog = null;
            ll_recovery_info.setVisibility(View.VISIBLE);
            // The counters were written by recovery() on the task's background thread; they are
            // read here after the task has finished.
            refreshRecoveryCount(iRecoveryCount, iTotal, iNotRecoveryCount);
            if (result != null)
                {
                    if (result.isSuccess())
                        {
                            // Example: a backup of 50 people with 5 already on the device gives
                            // total 50, restored 45, and 5 reported as identical and not restored.
                            String display = dealDisplayRecouvertInfo(iRecoveryCount, iTotal, iNotRecoveryCount);
                            showMsgByToast(WabRecoveryActivity.this, display);
                        } else
                        {
                            showMsgByToast(WabRecoveryActivity.this, result.getMsg());
                        }
                    // The report runs on its own SimpleThread using the module and parameters
                    // built below, so the screen does not wait for it. It is sent for both success
                    // and failure results, but not when the result is null.
                    SimpleThread reSubmit = new SimpleThread<ResultEntity<WabEntity>>(WabRecoveryActivity.this, reSubmitHandler, this.getRecoveryParam(iRecoveryCount, result.isSuccess()), "26", new TypeToken<ResultEntity<WabEntity>>()
                    {
                    });
                    reSubmit.start();

                }

        }

        // Builds the restore report. For example, a successful restore of 45 people from backup id
        // X sends restore_success "1", restore_people_count "45" and cf_id X; a failure sends "0"
        // with the count reached so far.
        private ReqParamEntity getRecoveryParam(int reCount, boolean isSuccess)
        {
            ReqParamEntity reqParam = new ReqParamEntity(getUserInfoEntity());
            reqParam.setModule("MTS_CLOUD_WAB_RESTORE");
            Map<String, String> map = new HashMap<>();
            String strSuccess = "0";
            if (isSuccess)
                {
                    strSuccess = "1";
                }
            map.put("restore_success", strSuccess);
            map.put("restore_people_count", StringUtil.toString(reCount));
            map.put("cf_id", str_wab_id);
            reqParam.setParam(map);
            return reqParam;
        }

        @Override
        public void onPreExecute(GenericTask<Map> task)
        {
            // The restored count is reset here on the UI thread as well as inside recovery().
            // Total and skipped counts are reset only inside recovery(), so the panel relies on
            // the refresh below showing zeros until the task ends.
            iRecoveryCount = 0;
            ll_recovery_info.setVisibility(View.INVISIBLE);
            refreshRecoveryCount(0, 0, 0);
            if (xh_pDialog == null)
                {
                    xh_pDialog = new ProgressDialog(WabRecoveryActivity.this);
                }
            xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            xh_pDialog.setTitle("正在还原...");
            xh_pDialog.setIndeterminate(false);
            xh_pDialog.setProgress(0);

            // Unlike the download, the restore cannot be cancelled from the dialog while contacts
            // are being written.
            xh_pDialog.setCancelable(false);// 不可取消
            xh_pDialog.show();
        }

        @Override
        public String getName()
        {
            return null;
        }
    };

    /**
     * Runs recovery() on the shared addressBook; any exception becomes a result with an error
     * message and no success status.
     */
    class RecoveryTask extends GenericTask<Map>
    {

        @Override
        protected ResultEntity<Map> _doInBackground(String... params)
        {
            ResultEntity<Map> re = new ResultEntity<Map>();

            try
            {
                recovery(addressBook);
            } catch (Exception e1)
            {
                re.setMsg("通讯录还原出错");
                e1.printStackTrace();
                return re;
            }

            re.setStat("1");
            return re;
        }

    }

    /**
     * Counters for the last recovery: people queued for insertion, people in the backup, and
     * people skipped as already present. Restored plus skipped equals the total when the loop
     * finishes.
     */
    private int iRecoveryCount = 0;
    private int iTotal = 0;
    private int iNotRecoveryCount = 0;

    /**
     * The third parameter shadows the field of the same name, so the text uses the value passed
     * in. The skipped-count clause is added only when that value is non-zero; e.g. (45, 50, 0)
     * gives only the total and restored parts.
     */
    private String dealDisplayRecouvertInfo(int recoveryCount, int total, int iNotRecoveryCount)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("总人数：").append(total).append("人，已还原").append(recoveryCount).append("人");
        if (iNotRecoveryCount != 0)
            {
                sb.append("，与本地相同未还原人数：").append(iNotRecoveryCount);
            }
        return StringUtil.toString(sb.toString());
    }

    /**
     * Updates the result panel text. The null check lets this run safely before initWidget has
     * bound the view.
     */
    private void refreshRecoveryCount(int recoveryCount, int total, int iNotRecoveryCount)
    {
        if (tv_recovery_count != null)
            {
                String sb = dealDisplayRecouvertInfo(recoveryCount, total, iNotRecoveryCount);
                tv_recovery_count.setText(StringUtil.toString(sb));
            }
    }

    /**
     * A backed-up person counts as existing when some device contact has the same trimmed first,
     * last and middle names and isPhoneSame accepts their phone lists. Without a snapshot, every
     * person is new.
     */
    public boolean isExistSamePerson(Person person)
    {
        boolean isExist = false;
        if (this.addressBook_exist == null)
            {
                return isExist;
            }
        List<Person> personList_exist = addressBook_exist.getPersonList();
        if (personList_exist != null && personList_exist.isEmpty() == false)
            {
                for (Person p : personList_exist)
                    {
                        if (!StringUtil.toString(person.getFirstname()).trim().equals(StringUtil.toString(p.getFirstname()).trim()))
                            {
                                continue;
                            }
                        if (!StringUtil.toString(person.getLastname()).trim().equals(StringUtil.toString(p.getLastname()).trim()))
                            {
                                continue;
                            }
                        if (!StringUtil.toString(person.getMiddlename()).trim().equals(StringUtil.toString(p.getMiddlename()).trim()))
                            {
                                continue;
                            }
                        // The names match here, so the phones decide. The loop stops at the first
                        // match; otherwise it moves on to the next contact with the same names.
                        isExist = isPhoneSame(person.getPhoneEntity(), p.getPhoneEntity());
                        if (isExist)
                            {
                                break;
                            }
                    }

            }
        return isExist;

    }

    /**
     * True only when every number in phone, trimmed, appears among the numbers in phone_exist. For
     * example, backup [A, B] against device [B, A, C] is true, while [A, D] is false because the
     * outer loop stops at D. A person with a null or empty phone list never counts as a duplicate.
     */
    public boolean isPhoneSame(PhoneEntity phone, PhoneEntity phone_exist)
    {
        boolean isSame = false;
        if (phone == null || phone.getPhoneItem() == null)
            {
                return false;
            }
        if (phone_exist == null || phone_exist.getPhoneItem() == null)
            {
                return false;
            }
        for (PhoneItem phoneItem : phone.getPhoneItem())
            {
                for (PhoneItem phoneItem_exist : phone_exist.getPhoneItem())
                    {
                        if (StringUtil.toString(phoneItem.getTelNum()).trim().equals(StringUtil.toString(phoneItem_exist.getTelNum()).trim()))
                            {
                                isSame = true;
                                break;
                            } else
                            {
                                isSame = false;
                            }
                    }
                if (isSame == false)
                    {
                        break;
                    }
            }
        return isSame;
    }

    /**
     * 将联系人集合直接插入到手机中
     *
     * @param ab
     */

    public void recovery(AddressBook ab)
    {
        Log.v(TAG, "开始还原....");
        if (ab == null || ab.getPersonList() == null || ab.getPersonList().isEmpty())
            {
                return;
            }

        List<Person> personList = ab.getPersonList();

        if (null != personList && !personList.isEmpty())
            {
                iTotal = personList.size();
                // The progress bar counts against every person in the backup, but it advances only
                // for people actually restored, so skipped duplicates leave it short of the
                // maximum.
                this.xh_pDialog.setMax(this.iTotal);
                iRecoveryCount = 0;
                iNotRecoveryCount = 0;
                // The wipe happens before the snapshot is read, so with the box checked the
                // duplicate check compares against an emptied contact list and restores everyone.
                if (cb_delete_all.isChecked())
                    {
                        deleteAllContacts();
                    }
                ContactsReadUtil contactsReader = new ContactsReadUtil();
                addressBook_exist = contactsReader.readContacts(this);
                if (addressBook_exist == null)
                    {
                        addressBook_exist = new AddressBook();
                    }
                List<Person> personList_exist = addressBook_exist.getPersonList();
                if (personList_exist == null)
                    {
                        personList_exist = new ArrayList<Person>();
                    }
                for (Person person : personList)
                    {

                        // The continue skips the progress update and the batch check, so only
                        // inserted people move the progress bar and trigger a flush.
                        if (this.isExistSamePerson(person))
                            {
                                iNotRecoveryCount++;
                                continue;
                            } else
                            {
                                pushPersonToOps(person);
                                // Adding the new person to the snapshot makes a second identical
                                // entry later in the same backup count as a duplicate.
                                addPersonToExist(person);
                                iRecoveryCount++;
                            }
                        this.xh_pDialog.setProgress(iRecoveryCount);
                        // A batch is flushed after every 20th inserted person. For example, 45 new
                        // people flush at 20 and at 40, and the final call below sends the
                        // remaining 5.
                        if (iRecoveryCount % one_insert_num == 0)
                            {
                                startInsert();
                            }
                    }
                startInsert();
                Log.v(TAG, "z存在数量：" + iNotRecoveryCount);
                Log.v(TAG, "z新增数量：" + iRecoveryCount);
                Log.v(TAG, "完成还原....");
            }

    }

    /**
     * Number of restored people per batch handed to InsertContractThread.
     */
    private int one_insert_num = 20;

    /**
     * Hands the pending operations to a new InsertContractThread and starts an empty list for the
     * next batch. The copy is needed because ops is cleared right after the thread starts, while
     * that thread may still be reading it. With nothing queued (ops is null), nothing happens.
     */
    private void startInsert()
    {
        if (ops != null)
            {
                ArrayList<ContentProviderOperation> ops2 = (ArrayList<ContentProviderOperation>) this.ops.clone();
                InsertContractThread insertContractThread = new InsertContractThread(getContentResolver(), ops2);
                insertContractThread.start();
                if (ops != null)
                    {
                        ops.clear();
                    }
                // Nulling ops makes pushPersonToOps start a new list. Back-reference indexes then
                // begin at 0 again, matching positions inside each separately applied batch.
                ops = null;
            }
    }

    /**
     * Operations queued for the current batch, or null when none are pending.
     */
    private ArrayList<ContentProviderOperation> ops;

    /**
     * Appends to the snapshot, creating one if recovery found none.
     */
    public void addPersonToExist(Person person)
    {
        if (addressBook_exist == null)
            {
                addressBook_exist = new AddressBook();
            }
        addressBook_exist.addPerson(person);
    }

    /**
     * 删除所有联系人
     */
    public void deleteAllContacts()
    {
        ContentResolver resolver = getContentResolver();
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI, "deleted = 0 ", null);
    }

    /**
     * Deletes all raw contacts belonging to the given aggregate contact id.
     */
    public void deleteContactById(String contactId)
    {
        Log.v(TAG, "删除已存在联系人:" + contactId);
        ContentResolver resolver = getContentResolver();
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id = ? ", new String[]{contactId});
    }

    /**
     * 将联系人的各项信息转成ContentProviderOperation加入ops(各项数据通过反向引用新插入的RawContacts的Id)
     *
     * @param p
     */

    public void pushPersonToOps(Person p)
    {
        if (ops == null)
            {
                ops = new ArrayList<ContentProviderOperation>();
            }
        // The index is taken before the raw contact insert is added, so it is that insert's
        // position in the current batch.
        int rawContactInsertIndex = ops.size();
        // A null account type and name create the contact without a sync account. Suspended
        // aggregation stops the provider from merging the new raw contact with others.
        ContentProviderOperation operation = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue("account_type", null).withValue("account_name", null).withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_SUSPENDED).build();
        ops.add(operation);
        operation = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.GIVEN_NAME, p.getFirstname()).withValue(StructuredName.FAMILY_NAME, p.getLastname()).withValue(StructuredName.MIDDLE_NAME, p.getMiddlename()).withValue(StructuredName.PHONETIC_FAMILY_NAME, p.getLastnamephonetic()).withValue(StructuredName.PHONETIC_GIVEN_NAME, p.getFirstnamephonetic()).withValue(StructuredName.PHONETIC_MIDDLE_NAME, p.getMiddlenamephonetic()).withValue(StructuredName.PREFIX, p.getPrefix()).withValue(StructuredName.SUFFIX, p.getSuffix()).build();
        ops.add(operation);
        //图片
        if (StringUtil.isNotBlank(p.getImage()))
            {
                // The image is Base64 decoded to bytes and marked super primary, making it the
                // contact's default photo.
                operation = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(ContactsContract.Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE).withValue(Photo.IS_SUPER_PRIMARY, 1).withValue(Photo.PHOTO, Base64Util.base64ToByte(p.getImage())).build();
                ops.add(operation);
            }
        PhoneEntity pe = p.getPhoneEntity();
        ContentProviderOperation.Builder builder;
        if (pe != null && pe.getPhoneItem() != null)
            {
                for (PhoneItem pi : pe.getPhoneItem())
                    {
                        // The label is turned into a phone type by getTypeByString, which is
                        // called again below to decide whether the label text is needed.
                        builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(android.provider.ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, pi.getTelNum()).withValue(Phone.TYPE, pi.getTypeByString(pi.getLabel(), this));
                        // 0 为自定义类型，需写入标签
                        if (pi.getTypeByString(pi.getLabel(), this) == 0)
                            {
                                builder.withValue(Phone.LABEL, pi.getLabel());
                            }
                        operation = builder.build();
                        ops.add(operation);
                    }
            }
        EmailEntity ee = p.getEmailEntity();
        if (ee != null && ee.getEmailItem() != null)
            {
                for (EmailItem ei : ee.getEmailItem())
                    {
                        builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(android.provider.ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, ei.getEmail()).withValue(Email.TYPE, ei.getTypeByString(ei.getLabel(), this));
                        // As with phones, a type of 0 is the provider's custom type, so the label
                        // text is stored alongside it.
                        if (ei.getTypeByString(ei.getLabel(), this) == 0)
                            {
                                builder.withValue(Email.LABEL, ei.getLabel());
                            }
                        operation = builder.build();
                        ops.add(operation);
                    }
            }
        InstantMessageEntity ie = p.getInstantMessageEntity();
        if (ie != null && ie.getInstantMessageItem() != null)
            {
                for (InstantMessageItem imi : ie.getInstantMessageItem())
                    {
                        // Each IM entry carries a type resolved from its label, a protocol
                        // resolved from its service name, and the username as the data value.
                        builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(android.provider.ContactsContract.Data.MIMETYPE, Im.CONTENT_ITEM_TYPE).withValue(Im.TYPE, imi.getTypeByString(imi.getLabel(), this)).withValue(Im.PROTOCOL, imi.getProtocolByString(imi.getService(), this)).withValue(Im.DATA, imi.getUsername());
                        if (imi.getTypeByString(imi.getLabel(), this) == 0)
                            {
                                builder.withValue(Im.LABEL, imi.getLabel());
                            }
                        // -1 为自定义协议，需写入协议名
                        if (imi.getProtocolByString(imi.getService(), this) == -1)
                            {
                                builder.withValue(Im.CUSTOM_PROTOCOL, imi.getService());
                            }
                        operation = builder.build();
                        ops.add(operation);
                    }
            }
        AddressEntity ae = p.getAddressEntity();
        if (ae != null && ae.getAddressItem() != null)
            {
                for (AddressItem adi : ae.getAddressItem())
                    {
                        // Each postal field from the backup is written as its own column. A custom
                        // type (0) also stores the label.
                        builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(android.provider.ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.TYPE, adi.getTypeByString(adi.getLabel(), this)).withValue(StructuredPostal.STREET, adi.getStreet()).withValue(StructuredPostal.POBOX, adi.getPobox()).withValue(StructuredPostal.CITY, adi.getCity()).withValue(StructuredPostal.REGION, adi.getRegion()).withValue(StructuredPostal.POSTCODE, adi.getPostcode()).withValue(StructuredPostal.COUNTRY, adi.getCountry());
                        if (adi.getTypeByString(adi.getLabel(), this) == 0)
                            {
                                builder.withValue(StructuredPostal.LABEL, adi.getLabel());
                            }
                        operation = builder.build();
                        ops.add(operation);
                    }
            }
        WebsiteEntity we = p.getWebsiteEntity();
        if (we != null && we.getWebsiteItem() != null)
            {
                for (WebsiteItem websiteitem : we.getWebsiteItem())
                    {
                        // Websites store only the URL; no type or label is written.
                        operation = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(android.provider.ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE).withValue(Website.URL, websiteitem.getUrl()).build();
                        ops.add(operation);
                    }
            }
        //昵称
        if (StringUtil.isNotBlank(p.getNickname()))
            {
                // A delete operation for the new raw contact's nickname rows is queued immediately
                // before the insert, so within the batch it runs first.
                operation = ContentProviderOperation.newDelete(android.provider.ContactsContract.Data.CONTENT_URI).withSelection("raw_contact_id = ? ", new String[1]).withSelectionBackReference(0, rawContactInsertIndex).withSelection("mimetype = ? ", new String[]{"vnd.android.cursor.item/nickname"}).build();
                ops.add(operation);
                operation = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(android.provider.ContactsContract.Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE).withValue(Nickname.NAME, p.getNickname()).build();
                ops.add(operation);
            }
        //备注(note)
        if (StringUtil.isNotBlank(p.getNote()))
            {
                // Same delete-then-insert pattern as the nickname, applied to the note.
                operation = ContentProviderOperation.newDelete(android.provider.ContactsContract.Data.CONTENT_URI).withSelection("raw_contact_id = ? ", new String[1]).withSelectionBackReference(0, rawContactInsertIndex).withSelection("mimetype = ? ", new String[]{"vnd.android.cursor.item/note"}).build();
                ops.add(operation);
                operation = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(android.provider.ContactsContract.Data.MIMETYPE, Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, p.getNote()).build();
                ops.add(operation);
            }
        //公司组织
        OrganizationEntity oe = p.getOrganizationEntity();
        if (oe != null && oe.getOrganizationItem() != null)
            {
                for (OrganizationItem oi : oe.getOrganizationItem())
                    {
                        // Organisation rows store company and title with a type from the label. A
                        // custom type (0) also stores the label text.
                        builder = ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex).withValue(android.provider.ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE).withValue(Organization.TYPE, oi.getTypeByString(oi.getLabel(), this)).withValue(Organization.COMPANY, oi.getCompany()).withValue(Organization.TITLE, oi.getTitle());
                        if (oi.getTypeByString(oi.getLabel(), this) == 0)
                            {
                                builder.withValue(Organization.LABEL, oi.getLabel());
                            }
                        operation = builder.build();
                        ops.add(operation);
                    }
            }

    }

}
