/*
 * Member ranks, each with a name and a string level code. Two lists, built once, separate the ALL
 * filter entry from the real ranks, and mapRank looks a code up among the real ranks only.
 */
package com.talvatia.merchant.platform.entity.enums;

import java.util.ArrayList;
import java.util.List;

public enum EnumCrmRank {

    ALL("全部等级", "0"), LV_1("普通会员", "1"), LV_2("高级会员", "2"), LV_3("黄金会员", "3"), LV_4(
	    "白金会员", "4"), LV_5("钻石会员", "5"),;

    private static ArrayList<EnumCrmRank> rankList;

    private static ArrayList<EnumCrmRank> ranks;

    /** 全部等级 */
    public static List<EnumCrmRank> getRankList() {
	if (rankList == null) {
	    rankList = new ArrayList<EnumCrmRank>();
	    rankList.add(ALL);
	    rankList.add(LV_1);
	    rankList.add(LV_2);
	    rankList.add(LV_3);
	    rankList.add(LV_4);
	    rankList.add(LV_5);
	}

	return rankList;
    }

    /**
     * Same order as getRankList but without ALL. The cached list is shared by every caller,
     * including mapRank.
     */
    public static List<EnumCrmRank> getUsefulRanks() {
	if (ranks == null) {
	    ranks = new ArrayList<EnumCrmRank>();
	    ranks.add(LV_1);
	    ranks.add(LV_2);
	    ranks.add(LV_3);
	    ranks.add(LV_4);
	    ranks.add(LV_5);
	}

	return ranks;
    }

    /**
     * Searches only getUsefulRanks, so "0" (ALL) and unknown codes both return null, while "3"
     * returns LV_3. A null rank throws NullPointerException.
     */
    public static EnumCrmRank mapRank(String rank) {
	for (EnumCrmRank tmpLevel : getUsefulRanks()) {
	    if (rank.equals(tmpLevel.getLevelCode())) {
		return tmpLevel;
	    }
	}
	return null;
    }

    private final String levelCode;

    private final String levelName;

    EnumCrmRank(String levelName, String levelCode) {
	this.levelName = levelName;
	this.levelCode = levelCode;
    }

    public String getLevelCode() {
	return levelCode;
    }

    public String getLevelName() {
	return levelName;
    }

}
