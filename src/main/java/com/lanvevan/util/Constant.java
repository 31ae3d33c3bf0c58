/*
 * Shared string constants: Intent extra keys, a default-destination marker, category ids and app
 * bean type ids, with related keys grouped in nested classes.
 */
package com.lanvevan.util;

public class Constant {
  /**
   * 跳转过来想去显示的Activity
   */
  public static final String GOWHERE = "goWhere";

  /**
   * 默认去显示的Activity
   */
  public static final String GOWHERE_NONE = "NONE";
  
  /** 全部 分类ID */
  public static final String CATEGORY_ID_SOFT_ALL = "ALL_CATEGORY";
  
  /** 订阅管理分类ID */
  public static final String CATEGORY_ID_SOFT_MANAGE = "SUBSCRIBE_SOFT_MANAGE";
  
  /** 向客户端传递的APP类型的BEAN的ID */
  public static final class ID_COMMON_BEAN {
    
    /** 本地应用 */
    public static final String LOCAL_APP = "LOCAL_APP";
    
    /** 第三方应用 */
    public static final String THIRD_APP = "THIRD_APP";
    
  }

  /** 在Intent之间传递的Key String */
  public static final class KEY_STRING_TRAN {
    public static final String IMAGE_LOADER = "IMAGE_LOADER";
  }
  
  /** 在Intent之间传递的Key Bean */
  public static final class KEY_BEAN_TRAN {
    /** ImageBean*/
    public static final String IMAGEBEAN = "ImageBean";
  }
  
  /** 第三方应用版本是否是最新的
   * "NO":不是最新的
   */
  public static final String THIRD_APP_VERSION_IS_NEWEST = "NO";
}
