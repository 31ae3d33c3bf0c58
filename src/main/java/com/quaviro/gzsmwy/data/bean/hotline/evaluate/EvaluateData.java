package com.quaviro.gzsmwy.data.bean.hotline.evaluate;

/**
 * Answer item of a rating; the caller reads only the response's stat and message.
 */
public class EvaluateData {
}
