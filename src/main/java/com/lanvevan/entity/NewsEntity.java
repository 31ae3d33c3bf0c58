/*
 * Parcelable news item: writeToParcel and createFromParcel move all five strings in one fixed
 * order, so a list item parsed without source and content arrives with those two still null. It
 * has getters only, and its fields are set either by the JSON parser or by the Creator.
 */
package com.lanvevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 政务要闻（列表项与详情）。Gson 按字段名读取 JSON，列表只带标题、日期和 info_id，
 * 详情另带来源 info_source 和正文 content。
 */
public class NewsEntity implements Parcelable {
	private String info_id;// 新闻id
	private String news_title;// 新闻标题
	private String news_date;// 新闻日期
	private String info_source;// 新闻来源
	private String content;// 新闻正文

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(info_id);
		dest.writeString(news_title);
		dest.writeString(news_date);
		dest.writeString(info_source);
		dest.writeString(content);
	}

	public static final Creator<NewsEntity> CREATOR = new Creator<NewsEntity>() {

		@Override
		public NewsEntity createFromParcel(Parcel source) {
			// The nested Creator assigns private fields directly; the read order here must match
			// the write order above exactly, or values land in the wrong fields.
			NewsEntity news = new NewsEntity();
			news.info_id = source.readString();
			news.news_title = source.readString();
			news.news_date = source.readString();
			news.info_source = source.readString();
			news.content = source.readString();
			return news;
		}

		@Override
		public NewsEntity[] newArray(int size) {
			return new NewsEntity[size];
		}
	};

	public String getInfo_id() {
		return info_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public String getNews_date() {
		return news_date;
	}

	public String getInfo_source() {
		return info_source;
	}

	public String getContent() {
		return content;
	}
}
