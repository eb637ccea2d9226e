/*
 * Keeps the KeyBoardActivity number field in step with the call log screen: it sizes the font by
 * length, strips spaces, switches the call panel and contact search on while there is text, and
 * restores the top container and refreshes the list once the field is empty.
 */
package com.zenreria.lehu.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenreria.lehu.util.StringUtils;

final class PhoneNumberTextWatcher implements TextWatcher {
  private KeyBoardActivity keyBoardActivity;

  PhoneNumberTextWatcher(KeyBoardActivity keyBoardActivity) {
    this.keyBoardActivity = keyBoardActivity;
  }

  @Override
  public void afterTextChanged(Editable s) {
    String str = s.toString();
    if (StringUtils.isBlank(str)) {
      if(keyBoardActivity.callLogActivity != null){
        // A cleared field ends at size 20, because this runs after beforeTextChanged has already
        // set a size.
        keyBoardActivity.callNumInput.setTextSize(20);
      }
        keyBoardActivity.callLogActivity.refreshList();
    }
    else{
      // setText re-enters this watcher, and the second pass finds no spaces and takes the else
      // branch; for example "138 0013" becomes "1380013" with the cursor after the last digit.
      if (s.length() > 0 && s.toString().indexOf(" ") != -1) {
        String newStr = s.toString().replaceAll(" ", "");
        keyBoardActivity.callNumInput.setText(newStr);
        keyBoardActivity.callNumInput.setSelection(newStr.length());
      } else {
        keyBoardActivity.callNumInput.setSelection(s.length());
        keyBoardActivity.callNumInput.requestFocus();
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // count is 0 on a pure insertion, so the current length is used instead; for example, typing
    // into an 11-character number gives 11 and size 27.
    if(count==0){
      count = s.length();
    }
    if(count>=13){
      keyBoardActivity.callNumInput.setTextSize(23);
    }
    else if(count>=11){
      keyBoardActivity.callNumInput.setTextSize(27);
    }
    else{
      keyBoardActivity.callNumInput.setTextSize(30);
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() > 0) {
      keyBoardActivity.frameManager.getBottomBar().showCallPanel(true);
      keyBoardActivity.callLogActivity.getTopContainer().setVisibility(View.GONE);
      keyBoardActivity.callLogActivity.searchContacts(s);
    } else {
      keyBoardActivity.frameManager.getBottomBar().showCallPanel(false);
      keyBoardActivity.callLogActivity.getTopContainer().setVisibility(View.VISIBLE);
    }
  }
}
