package com.galmevex.clockwidget;

import android.view.View;
import android.widget.AdapterView;

// --------------------------------------------------------

class ColorItemClickListener implements AdapterView.OnItemClickListener
{
    final ColorListDialogPref colorPref;

    ColorItemClickListener(ColorListDialogPref colorPref)
    {
        this.colorPref = colorPref;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A preset color was chosen.
        if ( position < 11 )
        {
            // Fetch the selected color.
            ColorListView colorListView = (ColorListView) view;
            // The first 11 positions are preset swatches whose row view is a ColorListView, and
            // the cast relies on that. Later positions open the picker instead.
            colorPref.selectedColor = colorListView.getFillColor();

            colorPref.saveColor();

            // Hide the dialog box.
            colorPref.getDialog().dismiss();
        }
        else
        {
            // Throw up the color picker dialog.
            colorPref.dialog = new ColorPickerDialog(colorPref, colorPref.getContext());
            colorPref.dialog.show();
        }

    } // onItemClick()

} // class ColorItemClickListener
