/*
 * Fetches invite-link data as an InviteLinkModel. requestInviteLink creates an InviteLinkService
 * proxy and returns the Observable for a parameterless GET to the INVITE_LINK path.
 */
package com.dz.financing.api.home;

import android.content.Context;

import com.dz.financing.constant.AppInterfaceAddress;
import com.dz.financing.helper.RestHelper;
import com.dz.financing.model.home.InviteLinkModel;

import retrofit2.http.GET;

import rx.Observable;

public class InviteLinkAPI {
    public interface InviteLinkService {
        @GET(AppInterfaceAddress.INVITE_LINK)
        Observable<InviteLinkModel> setParams();
    }

    public static Observable<InviteLinkModel> requestInviteLink(Context context) {
        return RestHelper.getBaseRetrofit(context).create(InviteLinkService.class).setParams();
    }
}
