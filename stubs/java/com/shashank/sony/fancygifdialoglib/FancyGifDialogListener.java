// Stand-in for the FancyGifDialog library, which is not served here: what a dialog button does.
package com.shashank.sony.fancygifdialoglib;

public interface FancyGifDialogListener {
    void OnClick();
}
