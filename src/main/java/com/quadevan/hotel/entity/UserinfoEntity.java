/*
 * Wraps a user's profile: id, head image, nickname, sex, birthday, three VIP flags and isShip. The
 * VIP flags are ints, while isShip is text, as in UserEntity.
 */
package com.quadevan.hotel.entity;

public class UserinfoEntity {
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Read-only, so a changed profile needs a new object.
     */
    public static class UserInfoBean {
        private String id;
        private String headImg;
        private String nickname;
        private String sex;
        private String birthday;
        /**
         * These three are ints that read 0 when unset; this class gives no meaning to other
         * values.
         */
        private int isVipManage;
        private int isVipUser;
        private int isVipUserLogin;
        private String isShip;

        public String getId() {
            return id;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getIsVipManage() {
            return isVipManage;
        }

        public int getIsVipUser() {
            return isVipUser;
        }

        public int getIsVipUserLogin() {
            return isVipUserLogin;
        }

        public String getIsShip() {
            return isShip;
        }
    }
}
