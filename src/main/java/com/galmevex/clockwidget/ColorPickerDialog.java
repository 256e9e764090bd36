/*
 * Lets the user pick a color for a ColorListDialogPref, using a color wheel linked to opacity,
 * saturation and value bars and an editable hex field. onCreate finds the views, loads the
 * preference's current color into the picker, bars and text, and only then attaches the listeners.
 * The listeners share the dialog's package-visible fields (picker, the bars, usingSaturation) to
 * keep the wheel, bars and text in step. OK writes the picker's color back to the preference and
 * saves it, while Cancel only closes the dialog.
 */
package com.galmevex.clockwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

public class ColorPickerDialog extends AlertDialog {
	/**
	 * Kept so that OkClickListener can write the chosen color into the preference and close its
	 * dialog.
	 */
	final ColorListDialogPref colorPref;
	
	/**
	 * Reused buffer that Color.colorToHSV fills with hue, saturation and value.
	 */
	private float[] hsv = new float[3];
	private Button okButton, cancelButton;
	ColorPicker picker;
	ValueBar valueBar;
	SaturationBar saturationBar;
	/**
	 * True after the saturation bar moves and false after the value bar moves; it picks which
	 * bar's color fills the hex text.
	 */
	boolean usingSaturation = true;
	private OpacityBar opacityBar;
	private EditText hexText;

	protected ColorPickerDialog(ColorListDialogPref pref, Context context) {
		super(context);
		colorPref = pref;
	}
	
	/**
	 * The text is the opacity bar's alpha followed by the color's RGB digits, two and six digits
	 * with leading zeros, e.g. opacity 255 and 0xFF3366CC give "FF3366CC" and opacity 9 gives
	 * "093366CC"; when Utils.isZeroHex reports the color, it shows "0".
	 */
	final void updateHexText(int color) {
		String colorString = (Utils.isZeroHex(color))
				  ? "0" : String.format("%02X%06X", opacityBar.getOpacity(),
						  color & 0xFFFFFF);
		hexText.setText(colorString.toUpperCase());
	}
	
	public void setPickedColor(int color) {
		// Integer.toHexString gives "0" only for color 0, and in that case the old center is shown
		// as #00FFFFFF instead.
		if (Integer.toHexString(color).equals("0"))
			picker.setOldCenterColor(Color.parseColor("#00FFFFFF"));
		else
			picker.setOldCenterColor(color);
		updateBars(color);
	}
	
	public void updateBars(int color) {
		// The bars get saturation hsv[1] and value hsv[2], and the picker is set last.
		Color.colorToHSV(color, hsv);
		saturationBar.setSaturation(hsv[1]);
		valueBar.setValue(hsv[2]);
		picker.setColor(color);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_picker_layout);
		picker = (ColorPicker) findViewById(R.id.picker);

		valueBar = (ValueBar) findViewById(R.id.valueBar);
		saturationBar = (SaturationBar) findViewById(R.id.saturationBar);
		opacityBar = (OpacityBar) findViewById(R.id.opacitybar);
		okButton = (Button) findViewById(R.id.okButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		hexText = (EditText) findViewById(R.id.editColorText);
		
		// allow the soft keyboard to show for the hex text field
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
        picker.addOpacityBar(opacityBar);
        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);
        // Runs before the listeners are attached, so loading the initial color does not trigger
        // ColorChangedListener or HexTextWatcher.
        setPickedColor(colorPref.selectedColor);
        // Text comes from the stored color's RGB digits with the opacity bar's current alpha.
        updateHexText(colorPref.selectedColor);

        picker.setOnColorChangedListener(new ColorChangedListener(this));
        saturationBar.setOnSaturationChangedListener(new SaturationChangedListener(this));
        valueBar.setOnValueChangedListener(new ValueChangedListener(this));
        
        okButton.setOnClickListener(new OkClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        hexText.addTextChangedListener(new HexTextWatcher(this));
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public Bundle onSaveInstanceState() {
		return super.onSaveInstanceState();
	}
}
