/*
 * Supplies the fixed code/label pairs for two dropdown selectors. Each method builds a new list on
 * every call, so a caller can change its copy without affecting others, and each list begins with
 * an empty-code "--请选择--" prompt entry.
 */
package com.quaviro.gzsmwy.data;

import com.lanvevan.entity.SpinnerItemUtil;

import java.util.ArrayList;
import java.util.List;

public class BasicDataConstant {
    public static List<SpinnerItemUtil> getZxtsType() {
        List<SpinnerItemUtil> list = new ArrayList<>();
        // The empty code lets callers tell the prompt row apart from a real choice.
        list.add(new SpinnerItemUtil("", "--请选择--"));
        list.add(new SpinnerItemUtil("1", "问题咨询"));
        list.add(new SpinnerItemUtil("2", "建议"));
        // Codes are not in list order ("9" sits between "2" and "3"), so look an item up by its
        // code, not its position.
        list.add(new SpinnerItemUtil("9", "情况反映"));
        list.add(new SpinnerItemUtil("3", "表扬"));
        return list;
    }

    public static List<SpinnerItemUtil> getSubjectType() {
        List<SpinnerItemUtil> list = new ArrayList<>();
        list.add(new SpinnerItemUtil("", "--请选择--"));
        list.add(new SpinnerItemUtil("0", "户籍"));
        list.add(new SpinnerItemUtil("1", "交通"));
        list.add(new SpinnerItemUtil("2", "人事"));
        list.add(new SpinnerItemUtil("3", "劳动保障"));
        list.add(new SpinnerItemUtil("4", "住房"));
        list.add(new SpinnerItemUtil("5", "人口计划"));
        list.add(new SpinnerItemUtil("6", "物价"));
        list.add(new SpinnerItemUtil("7", "教育"));
        list.add(new SpinnerItemUtil("8", "市民网页咨询"));
        list.add(new SpinnerItemUtil("8", "其他"));

        return list;
    }
}
