/*
 * Holds one page of service reviews plus an isLastPage flag for paging. Each ListBean pairs a
 * review (replayVo) with the service it is about (serverVo). A review carries its text, star
 * rating, attached images, an anonymity flag and a list of follow-up replies that each hold only
 * text. The service side carries banner images and ids for the service, shop and storage.
 * Everything is stored and returned by reference through plain accessors, and either half of an
 * item can be null if it was not set.
 */
package com.evlatro.pet.model.entity;

import com.evlatro.store.entity.FileParamsBean;
import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET shopServerReplay/get_server_and_replay_page.
 */
public class ServiceJudgeBean implements Serializable {
    private List<ListBean> list;
    /**
     * Defaults to false when unset, which a paging caller reads as more pages to load.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Nesting keeps the review and its service in one object, so a list position maps to both
     * without a second lookup by id.
     */
    public static class ListBean implements Serializable {
        private ReplayVoBean replayVo;
        private ServerVoBean serverVo;

        public ReplayVoBean getReplayVo() {
            return replayVo;
        }

        public void setReplayVo(ReplayVoBean replayVo) {
            this.replayVo = replayVo;
        }

        public ServerVoBean getServerVo() {
            return serverVo;
        }

        public void setServerVo(ServerVoBean serverVo) {
            this.serverVo = serverVo;
        }

        public static class ReplayVoBean implements Serializable {
            private String avatar;
            private String content;
            /**
             * Kept as a String, so no parsing or time zone handling happens here.
             */
            private String createTime;
            private String id;
            private List<FileParamsBean> images;
            /**
             * An int flag, not a boolean; this class stores whatever code arrives and leaves its
             * meaning to the code that reads it.
             */
            private int isAnonymous;
            /**
             * A float, so fractional ratings such as 4.5 are kept; no range is enforced, and an
             * unset rating reads as 0.
             */
            private float star;
            private List<SubReplayVosBean> subReplayVos;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public List<FileParamsBean> getImages() {
                return images;
            }

            public void setImages(List<FileParamsBean> images) {
                this.images = images;
            }

            public int getIsAnonymous() {
                return isAnonymous;
            }

            public void setIsAnonymous(int isAnonymous) {
                this.isAnonymous = isAnonymous;
            }

            public float getStar() {
                return star;
            }

            public void setStar(float star) {
                this.star = star;
            }

            public List<SubReplayVosBean> getSubReplayVos() {
                return subReplayVos;
            }

            public void setSubReplayVos(List<SubReplayVosBean> subReplayVos) {
                this.subReplayVos = subReplayVos;
            }

            /**
             * Carries only the reply text; in this class, replies have no author, time or id of
             * their own.
             */
            public static class SubReplayVosBean implements Serializable {
                private String content;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }

        public static class ServerVoBean implements Serializable {
            /**
             * bannerUrls and images reuse FileParamsBean from another module; Java serialization
             * of this object also serializes each non-null element, so that type must be
             * Serializable too for serialization to succeed.
             */
            private List<FileParamsBean> bannerUrls;
            private String id;
            private String serverName;
            private String shopId;
            private String storageId;

            public List<FileParamsBean> getBannerUrls() {
                return bannerUrls;
            }

            public void setBannerUrls(List<FileParamsBean> bannerUrls) {
                this.bannerUrls = bannerUrls;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getServerName() {
                return serverName;
            }

            public void setServerName(String serverName) {
                this.serverName = serverName;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getStorageId() {
                return storageId;
            }

            public void setStorageId(String storageId) {
                this.storageId = storageId;
            }
        }
    }
}
