/*
 * Adds no members to CommendUserItem; it only names that type within this package.
 */
package com.selveno.bdregion.entity;

import com.selveno.bdprofile.entity.CommendUserItem;

public class RegionFollowUser extends CommendUserItem {
}
