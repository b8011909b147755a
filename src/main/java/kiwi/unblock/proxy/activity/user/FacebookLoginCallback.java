/*
 * Turns a successful Facebook login into a registration call. The access token drives a Graph "me"
 * request, and the reply is packed into a RegisterRequest and handed to the login activity's
 * presenter; when the reply fails, only the token data is packed. It reads the activity's
 * package-visible authPresenter and tvRegister fields directly. Progress is shown before the async
 * request and hidden as soon as it completes.
 */
package kiwi.unblock.proxy.activity.user;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import ads.DebugLog;
import ads.PasswordHasher;
import ads.PrefsHelper;

import kiwi.unblock.proxy.data.model.RegisterRequest;
import kiwi.unblock.proxy.model.ItemUserFacebook;
import kiwi.unblock.proxy.model.LoginType;

import org.json.JSONObject;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Registered on the Facebook login button in LogInActivity.onCreate through that activity's
 * CallbackManager.
 */
class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        final LogInActivity activity;

        FacebookLoginCallback(LogInActivity logInActivity) {
            this.activity = logInActivity;
        }

        /**
         * Cancellation leaves the screen unchanged; no progress has been shown yet at this point.
         */
        @Override
        public void onCancel() {
        }

        /**
         * Errors from the login flow show nothing to the user, and there is no progress to hide.
         */
        @Override
        public void onError(FacebookException facebookException) {
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            handleLoginResult(loginResult);
        }

        public void handleLoginResult(final LoginResult loginResult) {
            DebugLog.logWithMessage("TAG", loginResult.toString());
            // Shown before the request starts; onCompleted hides it first, whether the result is a
            // success, a Graph error or an exception.
            this.activity.showProgress();
            GraphRequest newMeRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject jSONObject, GraphResponse graphResponse) {
                    FacebookLoginCallback.this.activity.hideProgress();
                    try {
                        // Fallback for when the profile could not be fetched. Registration still
                        // goes ahead with only the token and the Facebook user id from the access
                        // token and an empty name; no email or picture is set.
                        if (jSONObject == null || graphResponse.getError() != null) {
                            RegisterRequest request = new RegisterRequest();
                            request.setLoginType(LoginType.FACEBOOK.getValues());
                            if (loginResult == null || loginResult.getAccessToken() == null || loginResult.getAccessToken().getToken() == null) {
                                request.setToken("");
                            } else {
                                request.setToken(loginResult.getAccessToken().getToken());
                            }
                            if (loginResult == null || loginResult.getAccessToken() == null || loginResult.getAccessToken().getUserId() == null) {
                                request.setThirdPartyId("");
                            } else {
                                request.setThirdPartyId(loginResult.getAccessToken().getUserId());
                            }
                            request.setFullname("");
                            request.setDeviceType(1);
                            // Social logins have no user password, so the hash of the current time
                            // in milliseconds, written as a decimal string, is sent instead. The
                            // value changes between logins.
                            request.setPassword(PasswordHasher.hash(String.valueOf(System.currentTimeMillis())));
                            request.setDeviceToken(PrefsHelper.getStringPref("PREF_DEVICE_TOKEN", ""));
                            FacebookLoginCallback.this.activity.authPresenter.register(request);
                        } else {
                            // Gson maps the Graph JSON onto ItemUserFacebook; each field that
                            // comes back null is sent as an empty string.
                            ItemUserFacebook itemUserFacebook = new Gson().fromJson(jSONObject.toString(), ItemUserFacebook.class);
                            RegisterRequest request = new RegisterRequest();
                            request.setLoginType(LoginType.FACEBOOK.getValues());
                            if (itemUserFacebook.getEmail() != null) {
                                request.setEmail(itemUserFacebook.getEmail());
                            } else {
                                request.setEmail("");
                            }
                            if (itemUserFacebook.getName() != null) {
                                request.setFullname(itemUserFacebook.getName());
                            } else {
                                request.setFullname("");
                            }
                            if (itemUserFacebook.getId() != null) {
                                request.setThirdPartyId(itemUserFacebook.getId());
                            } else {
                                request.setThirdPartyId("");
                            }
                            // The picture URL sits three levels deep, at picture.data.url; a
                            // missing level at any depth gives an empty profile.
                            if (!(itemUserFacebook.getPicture() == null || itemUserFacebook.getPicture().getData() == null || itemUserFacebook.getPicture().getData().getUrl() == null)) {
                                request.setProfile(itemUserFacebook.getPicture().getData().getUrl());
                            } else {
                                request.setProfile("");
                            }
                            request.setPassword(PasswordHasher.hash(String.valueOf(System.currentTimeMillis())));
                            if (loginResult == null || loginResult.getAccessToken() == null || loginResult.getAccessToken().getToken() == null) {
                                request.setToken("");
                            } else {
                                request.setToken(loginResult.getAccessToken().getToken());
                            }
                            request.setDeviceType(1);
                            request.setDeviceToken(PrefsHelper.getStringPref("PREF_DEVICE_TOKEN", ""));
                            FacebookLoginCallback.this.activity.authPresenter.register(request);
                        }
                        // String.valueOf prints "null" when the JSON object is null, which happens
                        // on the fallback path.
                        DebugLog.logWithMessage("TAG", String.valueOf(jSONObject));
                    } catch (Exception e) {
                        DebugLog.logWithMessage("TAG", e.toString());
                        Snackbar.make(FacebookLoginCallback.this.activity.tvRegister, R.string.login_fb_error, Snackbar.LENGTH_SHORT).setAction(android.R.string.ok, view -> {
                        }).show();
                    }
                }
            });
            Bundle bundle = new Bundle();
            // The requested fields decide what the Graph JSON contains; only id, name, email and
            // picture are read back above.
            bundle.putString("fields", "id,name,email,gender,birthday, picture");
            newMeRequest.setParameters(bundle);
            newMeRequest.executeAsync();
        }
    }
