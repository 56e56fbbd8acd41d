package com.midenix.peanut.view.custome;

import com.midenix.peanut.model.IdNamePair;

/**
 * Receives what the profile pickers (address, birthday, degree, purpose) chose.
 */
public interface UserInfoDialogListener {

    /**
     * Province and city as the address dialog found them; an implementation may refuse a null
     * side by throwing.
     */
    void selectAddress(IdNamePair province, IdNamePair city) throws IllegalAccessException;

    /**
     * The birthday as text, for example "1990-05-21".
     */
    void selectBirthday(String birthday);

    /**
     * Degree id (one-based position in the degree list) and its label.
     */
    void selectDegree(int id, String degree);

    /**
     * Purpose id (one-based position in the purpose list) and its label.
     */
    void selectPurpose(int id, String purpose);
}
