/*
 * Carries a person's name, card id, phone, email and two photo strings as a plain bean, with a
 * getter and setter for each field.
 */
package com.dalteria.android.recruit.bean;

/**
 * 个人实名认证资料（以 JSON 提交）
 */
public class PersonAuthBean {
    /**
     * Under Gson's default naming, as the Retrofit converter here uses, these capitalised field
     * names are the JSON keys, so renaming a field changes the submitted key.
     */
    private String Name;
    private String CardID;
    private String Phone;
    private String Email;
    private String PositivePhotos;
    private String PhotoNegative;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getCardID() {
        return CardID;
    }

    public void setCardID(String cardID) {
        this.CardID = cardID;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getPositivePhotos() {
        return PositivePhotos;
    }

    public void setPositivePhotos(String positivePhotos) {
        this.PositivePhotos = positivePhotos;
    }

    public String getPhotoNegative() {
        return PhotoNegative;
    }

    public void setPhotoNegative(String photoNegative) {
        this.PhotoNegative = photoNegative;
    }
}
