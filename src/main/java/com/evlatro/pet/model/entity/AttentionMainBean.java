/*
 * Holds one row of a mixed follow feed, and viewType tells which fields matter. The head row
 * carries its list in attentionHeadBeans, while content rows carry picture urls, text, counts and
 * author fields. A play flag is kept for video rows, and no method checks that the filled fields
 * fit the chosen type.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the follow feed: recommended users (ATTENTION_HEAD) or a post with pictures or video.
 */
public class AttentionMainBean implements Serializable {
    /**
     * These are public static and not final. viewType defaults to 0, which matches
     * ATTENTION_CONTENT, so a row never given a type reads as content.
     */
    public static int ATTENTION_CONTENT = 0;
    public static int ATTENTION_HEAD = 1;
    public static int ATTENTION_VIDEO_CONTENT = 2;

    private List<RecommendBean.ListBean> attentionHeadBeans;
    private List<String> bannerUrls;
    private String des;
    private String id;
    private int isStar;
    private String name;
    private int replayCount;
    /**
     * starCount is a String while replayCount is an int, so the star count must be parsed before
     * arithmetic. For example, "5" parses to 5, and text that is not a number fails to parse.
     */
    private String starCount;
    private String time;
    private String url;
    private String userId;
    private String userUrl;
    private int viewType;
    /**
     * Starts false and changes only through setPlay; this class keeps it as a flag and does
     * nothing with it.
     */
    private boolean play;

    public List<RecommendBean.ListBean> getAttentionHeadBeans() {
        return attentionHeadBeans;
    }

    public void setAttentionHeadBeans(List<RecommendBean.ListBean> attentionHeadBeans) {
        this.attentionHeadBeans = attentionHeadBeans;
    }

    public List<String> getBannerUrls() {
        return bannerUrls;
    }

    public void setBannerUrls(List<String> bannerUrls) {
        this.bannerUrls = bannerUrls;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsStar() {
        return isStar;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReplayCount() {
        return replayCount;
    }

    public void setReplayCount(int replayCount) {
        this.replayCount = replayCount;
    }

    public String getStarCount() {
        return starCount;
    }

    public void setStarCount(String starCount) {
        this.starCount = starCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
