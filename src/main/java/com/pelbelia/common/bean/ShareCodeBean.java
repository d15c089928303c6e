/*
 * Maps only the data object of that answer; the outer code and msg have no field here, so the
 * invite code is read as getData().getCode().
 */
package com.pelbelia.common.bean;

/**
 * The answer that carries the user's invite code: {"code":200,"msg":"","data":{"code":"..."}}.
 */
public class ShareCodeBean {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
