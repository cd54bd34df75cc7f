/*
 * Wraps one user: id, account, token and an isShip flag, all read-only text.
 */
package com.quadevan.hotel.entity;

public class UserEntity {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String userId;
        private String account;
        /**
         * The token is kept only as text; nothing in this class stores or checks it.
         */
        private String token;
        private String isShip;

        public String getUserId() {
            return userId;
        }

        public String getAccount() {
            return account;
        }

        public String getToken() {
            return token;
        }

        public String getIsShip() {
            return isShip;
        }
    }
}
