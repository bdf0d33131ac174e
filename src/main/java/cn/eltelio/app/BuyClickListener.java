/*
 * Buy button handler: shows progress, takes the user's first saved address as orderHandler, and
 * submits the cart with the product id, that address, the agreement box state and the selected pay
 * type, passing replies to BuyCallback.
 */
package cn.eltelio.app;

import android.view.View;

import kf156.application.MyApplication;

import unnamed.YqzqApi;

final class BuyClickListener implements View.OnClickListener
{
    final ProductBuyListActivity activity;

    BuyClickListener(ProductBuyListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        this.activity.showProgress();
        this.activity.orderHandler = null;
        // orderHandler is reset to null first, so with no saved addresses it stays null and an
        // empty address string is sent.
        if (MyApplication.userInfo.addresses != null && MyApplication.userInfo.addresses.length > 0)
        {
            this.activity.orderHandler = MyApplication.userInfo.addresses[0];
        }
        String s = "";
        if (this.activity.orderHandler != null)
        {
            // Address fields are joined with commas in the order name, phone, city area, postcode.
            s = this.activity.orderHandler.name + "," + this.activity.orderHandler.phone + ","
                    + this.activity.orderHandler.getCityArea() + "," + this.activity.orderHandler.postcode;
        }
        YqzqApi.submitShopCart(this.activity.product.id, s, this.activity.agreeCheckBox.isChecked(), this.activity.payTypeView.getSelectedType(), new BuyCallback(this, this.activity));
    }
}
