package com.lanvevan.datainfo.nettran.cbxx.td;

import com.quaviro.core.bean.Data;

/**
 * 网络传输——参保信息查询(统筹信息)
 *
 */
public class CbxxTdData extends Data {
	
}
