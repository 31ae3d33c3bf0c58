/*
 * Holds the one value Jackson reads from the JSON key hotline_slbh_seq, exposed read-only.
 */
package com.quaviro.gzsmwy.data.bean.hotline.publish;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *	12345网上直传-投诉
 *
 */
public class PublishZxtsData {
	
	@JsonProperty("hotline_slbh_seq")
	private String slbhSeq;
	
	public String getSlbhSeq() {
		return slbhSeq;
	}
}
