/*
 * Adds nothing to Param; it only gives the list request its own parameter type.
 */
package com.lanvevan.datainfo.nettran.wsbs.wdsx.list;

import com.quaviro.core.bean.Param;

public class WdsxRecordParam extends Param {
}
