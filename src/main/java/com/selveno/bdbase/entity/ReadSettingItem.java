package com.selveno.bdbase.entity;

/**
 * The reading settings answered by articletage/api/calculation/one; nothing reads its fields yet.
 */
public class ReadSettingItem {
}
