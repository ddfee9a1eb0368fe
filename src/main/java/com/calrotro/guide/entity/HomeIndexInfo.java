/*
 * Models a response payload that extends BaseEntity and carries one Result holding two lists: app
 * entries (RecommendInfo) and banners (BannerInfo). Every class is a mutable Serializable bean
 * whose setters store the given reference as is, so a list the caller changes after setAppItem or
 * setBanner is the same list this object returns. Both item types base equality on a subset of
 * their fields, so hash-based collections treat items that share those fields as duplicates.
 */
package com.calrotro.guide.entity;

import com.melvetix.sdk.data.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public final class HomeIndexInfo extends BaseEntity implements Serializable {

    /**
     * Null until setData is called; readers of getData must handle that case.
     */
    private Result data;

    public final Result getData() {
        return this.data;
    }

    public final void setData(Result result) {
        this.data = result;
    }

    public final static class Result implements Serializable {

        private ArrayList<RecommendInfo> appItem;
        private ArrayList<BannerInfo> banner;

        public final ArrayList<RecommendInfo> getAppItem() {
            return this.appItem;
        }

        public final ArrayList<BannerInfo> getBanner() {
            return this.banner;
        }

        public final void setAppItem(ArrayList<RecommendInfo> arrayList) {
            this.appItem = arrayList;
        }

        public final void setBanner(ArrayList<BannerInfo> arrayList) {
            this.banner = arrayList;
        }
    }

    /**
     * Equality and hashing use only iconAddress and url; appId, name and tag play no part.
     */
    public static final class RecommendInfo implements Serializable {

        private String appId;
        private String iconAddress;
        private String name;
        private String tag;
        private String url;

        public final String getAppId() {
            return this.appId;
        }

        public final String getIconAddress() {
            return this.iconAddress;
        }

        public final String getName() {
            return this.name;
        }

        public final String getTag() {
            return this.tag;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setAppId(String str) {
            this.appId = str;
        }

        public final void setIconAddress(String str) {
            this.iconAddress = str;
        }

        public final void setName(String str) {
            this.name = str;
        }

        public final void setTag(String str) {
            this.tag = str;
        }

        public final void setUrl(String str) {
            this.url = str;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof RecommendInfo)) {
                return false;
            }
            if (this != object) {
                // Intrinsics.areEqual counts two nulls as equal, so two entries with null
                // iconAddress and the same url match.
                if (Intrinsics.areEqual(this.iconAddress, ((RecommendInfo) object).iconAddress) && Intrinsics.areEqual(this.url, ((RecommendInfo) object).url) && Intrinsics.areEqual(this.url, ((RecommendInfo) object).url)) {
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, keeping equal entries in one
            // bucket; two entries with the same icon and url but different names collide, and a
            // HashSet keeps only the first one added.
            return Objects.hash(this.iconAddress, this.url);
        }
    }

    /**
     * Equality and hashing use only url and linkAddress; appId and name are ignored.
     */
    public static final class BannerInfo implements Serializable {

        private String appId;
        private String linkAddress;
        private String name;
        private String url;

        public final String getAppId() {
            return this.appId;
        }

        public final String getLinkAddress() {
            return this.linkAddress;
        }

        public final String getName() {
            return this.name;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setAppId(String str) {
            this.appId = str;
        }

        public final void setLinkAddress(String str) {
            this.linkAddress = str;
        }

        public final void setName(String str) {
            this.name = str;
        }

        public final void setUrl(String str) {
            this.url = str;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof BannerInfo)) {
                return false;
            }
            if (this != object) {
                if (Intrinsics.areEqual(this.url, ((BannerInfo) object).url) && Intrinsics.areEqual(this.linkAddress, ((BannerInfo) object).linkAddress)) {
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Matches the fields equals compares; Objects.hash accepts null fields, so a banner
            // with both fields null still hashes without error.
            return Objects.hash(this.url, this.linkAddress);
        }
    }
}
