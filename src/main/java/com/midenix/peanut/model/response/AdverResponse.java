/*
 * Carries one advertisement on top of the shared BaseResponse fields, and advert stays null until
 * it is set.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.NewAdvertisement;

public class AdverResponse extends  BaseResponse{
   private NewAdvertisement advert;

   public NewAdvertisement getAdvert() {
      return advert;
   }

   public void setAdvert(NewAdvertisement advert) {
      this.advert = advert;
   }
}
