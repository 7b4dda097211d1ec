/*
 * Holds a company list whose entries carry the string fields Id, Name, Desc, Contact, ContactTel
 * and Family plus an Address typed as LoginData.DataBean.AddressBean. @Data supplies getters,
 * equals, hashCode and toString; the hand-written setters just assign their argument.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

@Data
public class CompanyData {

    /**
     * The capitalised name gives accessors getCompanyList and setCompanyList; no list is created
     * here, so it stays null until set.
     */
    private List<CompanyListBean> CompanyList;

    public void setCompanyList(List<CompanyListBean> CompanyList) {
        this.CompanyList = CompanyList;
    }

    @Data
    public static class CompanyListBean {

        private String Id;
        private String Name;
        private LoginData.DataBean.AddressBean Address;
        private String Desc;
        private String Contact;
        private String ContactTel;
        private String Family;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setAddress(LoginData.DataBean.AddressBean Address) {
            this.Address = Address;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public void setContact(String Contact) {
            this.Contact = Contact;
        }

        public void setContactTel(String ContactTel) {
            this.ContactTel = ContactTel;
        }

        public void setFamily(String Family) {
            this.Family = Family;
        }

    }

}
