package com.lanvevan.datainfo.nettran.cbxx.dy;

import com.quaviro.core.bean.Data;

/**
 * 网络传输——参保信息查询(待遇信息)
 *
 */
public class CbxxDyData extends Data {
	
}
