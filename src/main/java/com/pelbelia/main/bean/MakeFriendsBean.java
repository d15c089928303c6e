/*
 * Maps the home user list JSON onto fastjson beans. MakeFriendsBean holds a DataDTO, whose info
 * list holds one InfoDTO per user, and each InfoDTO holds PhotoListDTO entries. MainActivity reads
 * data.code first and only then reads data.msg or data.info.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The answer of the home page's user list: data holds the code, the message and the users (info).
 */
public class MakeFriendsBean {
    /**
     * If the data key is absent from the JSON, this stays null and getData returns null.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * MainActivity treats 0 as success; an absent code also reads as 0.
         */
        private int code;
        private String msg;
        /**
         * Handed to the home list as parsed; fastjson leaves it null when the key is missing.
         */
        private List<InfoDTO> info;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<InfoDTO> getInfo() {
            return info;
        }

        public void setInfo(List<InfoDTO> info) {
            this.info = info;
        }

        /**
         * One user of the list.
         */
        public static class InfoDTO {
            private String avatar;
            /**
             * JSONField names the keys that differ from their field names: user_nicename here, and
             * isauthor_auth and photo_list below. Every other field matches its key by name.
             */
            @JSONField(name = "user_nicename")
            private String userNickname;
            private String signature;
            private String city;
            /**
             * height through isvip are kept as String, so callers compare or parse them as text.
             */
            private String height;
            private String weight;
            @JSONField(name = "isauthor_auth")
            private String isauthorAuth;
            private String level;
            private String online;
            private String isGreet;
            private String isvip;
            /**
             * Unlike isvip, issvip is an int; a missing key leaves it at 0.
             */
            private int issvip;
            @JSONField(name = "photo_list")
            private List<PhotoListDTO> photoList;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public void setUserNickname(String userNickname) {
                this.userNickname = userNickname;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getIsauthorAuth() {
                return isauthorAuth;
            }

            public void setIsauthorAuth(String isauthorAuth) {
                this.isauthorAuth = isauthorAuth;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getOnline() {
                return online;
            }

            public void setOnline(String online) {
                this.online = online;
            }

            public String getIsGreet() {
                return isGreet;
            }

            public void setIsGreet(String isGreet) {
                this.isGreet = isGreet;
            }

            public String getIsvip() {
                return isvip;
            }

            public void setIsvip(String isvip) {
                this.isvip = isvip;
            }

            public int getIssvip() {
                return issvip;
            }

            public void setIssvip(int issvip) {
                this.issvip = issvip;
            }

            /**
             * Null when the answer carries no photo_list for this user.
             */
            public List<PhotoListDTO> getPhotoList() {
                return photoList;
            }

            public void setPhotoList(List<PhotoListDTO> photoList) {
                this.photoList = photoList;
            }

            /**
             * One photo of the user.
             */
            public static class PhotoListDTO {
                /**
                 * The only key read from each photo_list entry; fastjson ignores any other keys in
                 * the object.
                 */
                private String thumb;

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }
        }
    }
}
