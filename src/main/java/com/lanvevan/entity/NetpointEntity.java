/*
 * Service outlet record passed between Activities as a Parcelable: six string fields with getters
 * only. writeToParcel stores the fields in declaration order, and createFromParcel reads them back
 * in that same order into a fresh instance. Because a Parcel carries no names, both lists must
 * change together.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务网点
 */
public class NetpointEntity implements Parcelable {

	private String pointName;// 网点名称
	private String address;// 地址
	private String tel;// 电话
	private String worktime;// 办公时间
	private String serviceContent;// 服务内容
	private String remark;// 备注

	public String getPointName() {
		return pointName;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getWorktime() {
		return worktime;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public String getRemark() {
		return remark;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pointName);
		dest.writeString(address);
		dest.writeString(tel);
		dest.writeString(worktime);
		dest.writeString(serviceContent);
		dest.writeString(remark);
	}

	public static final Parcelable.Creator<NetpointEntity> CREATOR = new Parcelable.Creator<NetpointEntity>() {
		@Override
		public NetpointEntity createFromParcel(Parcel source) {
			// The nested Creator sits inside the class, so it can assign the private fields
			// directly and no setters are needed.
			NetpointEntity entity = new NetpointEntity();
			entity.pointName = source.readString();
			entity.address = source.readString();
			entity.tel = source.readString();
			entity.worktime = source.readString();
			entity.serviceContent = source.readString();
			entity.remark = source.readString();
			return entity;
		}

		@Override
		public NetpointEntity[] newArray(int size) {
			return new NetpointEntity[size];
		}
	};
}
