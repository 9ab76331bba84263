package com.lanleto.common.choice.mulit;

import com.lanleto.common.choice.one.OptionChoicePinyinComparator;

/**
 * 按拼音首字母排序，# 排在最后，同字母按名称的全拼（同单选选项）
 */
public class MulitOptionPinyinComparator extends OptionChoicePinyinComparator {
}
