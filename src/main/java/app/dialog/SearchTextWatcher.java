/*
 * Reloads the search page (group -10) of a VodFragment each time the text changes. Each change is
 * logged, then a URL is built from the search base followed by the current text. Empty text
 * produces an empty URL instead. beforeTextChanged and afterTextChanged do nothing.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import app.player.StringDecoder;
import app.channels.EpgUrlSource;

import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class SearchTextWatcher implements TextWatcher {
    public final VodFragment owner;

    public SearchTextWatcher(VodFragment controller) {
        this.owner = controller;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        LogUtil.builder(StringDecryptor.decryptWithKey("ScKit-39e1c2e1aa476fb489b5dcba3846f30b","ScKit-447b9c0385389dfc")).append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-f115f56843e24cf3c4fd17f27871e15f04e05b5619ce65bf6e0135b3fff1bd1fc38c1554308c0bc68df35f5b3453c60c","ScKit-447b9c0385389dfc"))).append(charSequence.toString()).toString();
        // Every keystroke triggers a load: typing "ab" loads "a" and then "ab", and clearing the
        // field passes "" to loadPageOf.
        String url = charSequence.length() != 0 ? EpgUrlSource.resolve(EpgUrlSource.resolve(EpgUrlSource.UrlParts.SEARCH) + StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-cb74bb6ab2512287eebc4c4704c4ab38","ScKit-447b9c0385389dfc")) + charSequence) : "";
        VodFragment.loadPageOf(owner, -10, url);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
