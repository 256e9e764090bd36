package com.galmevex.clockwidget;

import android.view.View;
import android.widget.AdapterView;

// --------------------------------------------------------

class ColorItemClickListener implements AdapterView.OnItemClickListener
{
    final ColorListDialogPref dialog;

    ColorItemClickListener(ColorListDialogPref dialog)
    {
        this.dialog = dialog;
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
            dialog.selectedColor = colorListView.getFillColor();

            dialog.saveColor();

            // Hide the dialog box.
            dialog.getDialog().dismiss();
        }
        else
        {
            // Throw up the color picker dialog.
            dialog.dialog = new ColorPickerDialog(dialog, dialog.getContext());
            dialog.dialog.show();
        }

    } // onItemClick()

} // class ColorItemClickListener
