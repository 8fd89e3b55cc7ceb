/*
 * Recovers the holder that ConvertFromHolderController stored as a view's tag, so a reused view's
 * children can be reached without looking them up by id again. The caller passes the view with the
 * same view-type number used when it was built, then calls bindHolder and reads the matching
 * getter. The other holders stay null.
 */
package com.huawei.wallet.customview.cardpackage.adapter.holder;

import android.view.View;

public class HolderFromConvertController {
    public View convertView;
    public int viewType;
    public MemberCenterTicketViewHolder memberCenterTicketHolder;
    public MovieViewHolder movieHolder;
    public VmallCouponViewHolder vmallCouponHolder;
    public KitCouponViewHolder kitCouponHolder;
    /**
     * Holds the type-4 boarding holder; getKitBoardingHolder returns it.
     */
    public KitBoardingViewHolder source;
    public KitTransitViewHolder kitTransitHolder;
    public KitEventTicketViewHolder kitEventTicketHolder;

    public HolderFromConvertController(View convertView, int type) {
        this.convertView = convertView;
        this.viewType = type;
    }

    public MemberCenterTicketViewHolder getMemberCenterTicketHolder() {
        return this.memberCenterTicketHolder;
    }

    public KitBoardingViewHolder getKitBoardingHolder() {
        return this.source;
    }

    public KitEventTicketViewHolder getKitEventTicketHolder() {
        return this.kitEventTicketHolder;
    }

    public KitTransitViewHolder getKitTransitHolder() {
        return this.kitTransitHolder;
    }

    public MovieViewHolder getMovieHolder() {
        return this.movieHolder;
    }

    public VmallCouponViewHolder getVmallCouponHolder() {
        return this.vmallCouponHolder;
    }

    public KitCouponViewHolder getKitCouponHolder() {
        return this.kitCouponHolder;
    }

    /**
     * Casts the tag to the holder class chosen by viewType, using inflateCard's numbering. A view
     * built for another type makes the cast throw ClassCastException, and a view without a tag
     * gives a null holder.
     */
    public HolderFromConvertController bindHolder() {
        if (1 == this.viewType) {
            this.memberCenterTicketHolder = (MemberCenterTicketViewHolder) this.convertView.getTag();
        } else if (2 == this.viewType) {
            this.vmallCouponHolder = (VmallCouponViewHolder) this.convertView.getTag();
        } else if (3 == this.viewType) {
            this.kitCouponHolder = (KitCouponViewHolder) this.convertView.getTag();
        } else if (4 == this.viewType) {
            this.source = (KitBoardingViewHolder) this.convertView.getTag();
        } else if (5 == this.viewType) {
            this.kitTransitHolder = (KitTransitViewHolder) this.convertView.getTag();
        } else if (6 == this.viewType) {
            this.kitEventTicketHolder = (KitEventTicketViewHolder) this.convertView.getTag();
        } else {
            // Any number other than 1 to 6 expects a MovieViewHolder, matching inflateCard's
            // default branch.
            this.movieHolder = (MovieViewHolder) this.convertView.getTag();
        }
        return this;
    }
}
