/*
 * Holds the details of one item as sixteen strings, filled by Gson from JSON and carried between
 * Android components as a Parcel. The accessors only read and set fields. The Parcel round trip
 * depends on writeToParcel and CREATOR using the same sequence, which does not follow the
 * declaration order: handle_basis is written before handle_object_type, and deal_time and
 * issupporttable come last.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BssxWsbsDetailEntity implements Parcelable {

	@SerializedName("order")
	private String order; 
	@SerializedName("item_id")
	private String item_id;
	@SerializedName("item_name")
	private String item_name;
	@SerializedName("bureau_name")
	private String bureau_name;//办理部门			
	/**
	 * Held as a string, so whatever value the JSON sends is stored without being checked against
	 * the three codes in the note.
	 */
	@SerializedName("handle_object_type")
	private String handle_object_type; //（0：企业，1：个人，2：通用）
	
	@SerializedName("handle_basis")
	private String handle_basis;//依据
	@SerializedName("handle_condition")
	private String handle_condition;//条件
	@SerializedName("need_data")
	private String need_data;//所需资料
	@SerializedName("handle_program")
	private String handle_program;//流程
	@SerializedName("handleorg_address")
	private String handleorg_address;//地址
	@SerializedName("handleorg_tel")
	private String handleorg_tel;//电话
	@SerializedName("handle_period")
	private String handle_period;//增值
	@SerializedName("charge_standard")
	private String charge_standard;//收费
	@SerializedName("remark")
	private String remark;//备注
	/**
	 * The Java name differs from the JSON key: Gson fills deal_time from handleorg_time, so code
	 * and JSON must be searched under different names.
	 */
	@SerializedName("handleorg_time")
	private String deal_time;//上班时间

	/**
	 * Also a plain string; no code in this class reads it as a flag.
	 */
	@SerializedName("issupporttable")
	private String issupporttable;//是否支持预约和申请表下载


	public String getDeal_time() {
		return deal_time;
	}

	public void setDeal_time(String deal_time) {
		this.deal_time = deal_time;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getBureau_name() {
		return bureau_name;
	}

	public void setBureau_name(String bureau_name) {
		this.bureau_name = bureau_name;
	}


	/**
	 * CREATOR is declared among the accessors, but it is static, so its position has no effect;
	 * only its reading order matters.
	 */
	public static final Creator<BssxWsbsDetailEntity> CREATOR = new Creator<BssxWsbsDetailEntity>() {

		@Override
		public BssxWsbsDetailEntity createFromParcel(Parcel source) {
			BssxWsbsDetailEntity wsbs = new BssxWsbsDetailEntity();
			wsbs.order=source.readString();
			wsbs.item_id=source.readString();
			wsbs.item_name=source.readString();
			wsbs.bureau_name=source.readString();
			// handle_basis is read before handle_object_type, mirroring writeToParcel; swapping
			// the pair in only one method would exchange the two values after a round trip.
			wsbs.handle_basis=source.readString();
			wsbs.handle_object_type=source.readString();
			wsbs.handle_condition=source.readString();
			
			wsbs.need_data=source.readString();
			wsbs.handle_program=source.readString();
			wsbs.handleorg_address=source.readString();
			wsbs.handleorg_tel=source.readString();
			wsbs.handle_period=source.readString();
			wsbs.charge_standard=source.readString();
			wsbs.remark=source.readString();
			// deal_time and issupporttable are read last, matching the last two writes.
			wsbs.deal_time=source.readString();
			wsbs.issupporttable=source.readString();
			
			return wsbs;
		}

		@Override
		public BssxWsbsDetailEntity[] newArray(int size) {
			return new BssxWsbsDetailEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero, as only strings are written and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Sixteen writeString calls, one per field; a Parcel keeps no names, so the count and
		// order here must equal the reads in createFromParcel.
		dest.writeString(order);
		dest.writeString(item_id);
		dest.writeString(item_name);
		dest.writeString(bureau_name);
		dest.writeString(handle_basis);
		dest.writeString(handle_object_type);
		dest.writeString(handle_condition);
		dest.writeString(need_data);
		dest.writeString(handle_program);
		dest.writeString(handleorg_address);
		dest.writeString(handleorg_tel);
		dest.writeString(handle_period);
		dest.writeString(charge_standard);
		dest.writeString(remark);
		dest.writeString(deal_time);
		dest.writeString(issupporttable);
		
	}

	

	public String getHandle_object_type() {
		return handle_object_type;
	}

	public void setHandle_object_type(String handle_object_type) {
		this.handle_object_type = handle_object_type;
	}

	
	public String getHandle_basis() {
		return handle_basis;
	}

	public void setHandle_basis(String handle_basis) {
		this.handle_basis = handle_basis;
	}

	public String getHandle_condition() {
		return handle_condition;
	}

	public void setHandle_condition(String handle_condition) {
		this.handle_condition = handle_condition;
	}

	public String getNeed_data() {
		return need_data;
	}

	public void setNeed_data(String need_data) {
		this.need_data = need_data;
	}

	public String getHandle_program() {
		return handle_program;
	}

	public void setHandle_program(String handle_program) {
		this.handle_program = handle_program;
	}

	public String getHandleorg_address() {
		return handleorg_address;
	}

	public void setHandleorg_address(String handleorg_address) {
		this.handleorg_address = handleorg_address;
	}

	public String getHandleorg_tel() {
		return handleorg_tel;
	}

	public void setHandleorg_tel(String handleorg_tel) {
		this.handleorg_tel = handleorg_tel;
	}

	public String getHandle_period() {
		return handle_period;
	}

	public void setHandle_period(String handle_period) {
		this.handle_period = handle_period;
	}

	public String getCharge_standard() {
		return charge_standard;
	}

	public void setCharge_standard(String charge_standard) {
		this.charge_standard = charge_standard;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Returns the raw string as received; any meaning given to its values is decided by callers.
	 */
	public String getIssupporttable() {
		return issupporttable;
	}

	public void setIssupporttable(String issupporttable) {
		this.issupporttable = issupporttable;
	}

	
	
}
