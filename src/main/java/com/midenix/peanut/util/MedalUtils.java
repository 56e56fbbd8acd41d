/*
 * Turns a GetMedalListResponse into the set of earned medals. caculate checks ten counters against
 * fixed thresholds and, for each one met, maps the matching KEY to a MedalView built with the icon
 * at the same index in medalIcons. The name and description arrays and the KEY enum follow the
 * same index order.
 */
package com.midenix.peanut.util;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.MedalView;
import com.midenix.peanut.model.response.GetMedalListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedalUtils {

    /**
     * Index order matches KEY and medalNames: index 0 is the identity medal and index 9 is HYJJ.
     * caculate indexes this array directly, so reordering it breaks the pairing.
     */
    static int[] medalIcons = new int[]{
            R.drawable.identity_verification,
            R.drawable.xz_perfect,
            R.drawable.xz_ama,
            R.drawable.xz_sxqs,
            R.drawable.xz_flowerb,
            R.drawable.xz_prxd,
            R.drawable.xz_zzzj,
            R.drawable.xz_yyjd,
            R.drawable.xz_x2,
            R.drawable.xz_x1};

    /**
     * Parallel to medalIcons by index; medalUnFinishDes gives the action label shown for a medal
     * at the same index that is not yet earned.
     */
    String[] medalNames = new String[]{"实名认证", "十全十美", "有问必答", "上下求索", "妙笔生花", "怦然心动", "真知灼见", "一言九鼎", "侃侃而谈", "火眼金睛"};

    String[] medalFinishDes = new String[]{"", "", "", "", "", "", "", "", "", ""};

    String[] medalUnFinishDes = new String[]{
            "去认证",
            "去完善",
            "去QA",
            "去找人",
            "去找人",
            "去找人",
            "发话题",
            "看话题",
            "发动态",
            "去打脸",
    };


    /**
     * @param response
     * @return
     */
    public static Map<KEY, MedalView> caculate(GetMedalListResponse response) {
        List<MedalView> list2 = new ArrayList<>(10);
        // Only earned medals are keyed, so the map is empty when no threshold is met, and a
        // missing KEY means that medal's threshold was not met.
        Map<KEY, MedalView> list = new HashMap<>();
        if (response.isIdentityCard()) {
            list2.add(new MedalView(2, null, null, null, medalIcons[0], medalIcons[0], response));
            // Each earned medal is a MedalView whose first argument is 2, with the same icon
            // passed for both icon arguments.
            list.put(KEY.INDENTITY, new MedalView(2, null, null, null, medalIcons[0], medalIcons[0], response));
        }

        // Thresholds are inclusive: a user level of 80 earns SQSM, while 79 does not.
        if (response.getUserLevel() >= 80) {
            list2.add(new MedalView(2, null, null, null, medalIcons[1], medalIcons[1], response));
            list.put(KEY.SQSM, new MedalView(2, null, null, null, medalIcons[1], medalIcons[1], response));
        }

        if (response.getQaCount() >= 60) {
            list2.add(new MedalView(2, null, null, null, medalIcons[2], medalIcons[2], response));
            list.put(KEY.YWBD, new MedalView(2, null, null, null, medalIcons[2], medalIcons[2], response));
        }

        if (response.getLookUserCount() >= 50) {
            list2.add(new MedalView(2, null, null, null, medalIcons[3], medalIcons[3], response));
            list.put(KEY.SXQS, new MedalView(2, null, null, null, medalIcons[3], medalIcons[3], response));
        }

        if (response.getMsgToNum() >= 10) {
            list2.add(new MedalView(2, null, null, null, medalIcons[4], medalIcons[4], response));
            list.put(KEY.MBSH, new MedalView(2, null, null, null, medalIcons[4], medalIcons[4], response));
        }

        if (response.getLikeUserCount() >= 20) {
            list2.add(new MedalView(2, null, null, null, medalIcons[5], medalIcons[5], response));
            list.put(KEY.PRXD, new MedalView(2, null, null, null, medalIcons[5], medalIcons[5], response));
        }

        if (response.getSendTopicCount() >= 3) {
            list2.add(new MedalView(2, null, null, null, medalIcons[6], medalIcons[6], response));
            list.put(KEY.ZZZJ, new MedalView(2, null, null, null, medalIcons[6], medalIcons[6], response));
        }

        if (response.getSendCommentCount() >= 10) {
            list2.add(new MedalView(2, null, null, null, medalIcons[7], medalIcons[7], response));
            list.put(KEY.YYJD, new MedalView(2, null, null, null, medalIcons[7], medalIcons[7], response));
        }

        if (response.getSendNotesCount() >= 10) {
            list2.add(new MedalView(2, null, null, null, medalIcons[8], medalIcons[8], response));
            list.put(KEY.KKET, new MedalView(2, null, null, null, medalIcons[8], medalIcons[8], response));
        }

        if (response.getScoreUserCount() >= 100) {
            list2.add(new MedalView(2, null, null, null, medalIcons[9], medalIcons[9], response));
            list.put(KEY.HYJJ, new MedalView(2, null, null, null, medalIcons[9], medalIcons[9], response));
        }
        return list;
    }

    /**
     * Each constant stores the medal's display name, matching medalNames at the same ordinal.
     */
    public static enum KEY {
        INDENTITY("实名认证"),
        SQSM("十全十美"),
        YWBD("有问必答"),
        SXQS("上下求索"),
        MBSH("妙笔生花"),
        PRXD("怦然心动"),
        ZZZJ("真知灼见"),
        YYJD("一言九鼎"),
        KKET("侃侃而谈"),
        HYJJ("火眼金睛");

        KEY(String name) {
            this.name = name;
        }

        String name;


    }

}
