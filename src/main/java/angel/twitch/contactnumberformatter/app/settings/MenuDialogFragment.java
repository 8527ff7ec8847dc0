package angel.twitch.contactnumberformatter.app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import angel.twitch.R;
import angel.twitch.contactnumberformatter.app.option.SettingKey;

public class MenuDialogFragment extends DialogFragment
{

	// Fragment arguments
	private static SettingKey getMenuType(Bundle args)
	{
		// The stored ordinal depends on the declaration order of SettingKey, so reordering that
		// enum changes which setting an existing argument bundle refers to.
		return SettingKey.values()[args.getInt("MENU_TYPE")];
	}
	private static int getTitleResource(Bundle args){return args.getInt("TITLE_RESOURCE");}
	private static int getListResource(Bundle args){return args.getInt("LIST_RESOURCE");}

	private MenuItemListener listener;

	@SuppressWarnings("WeakerAccess")
	public interface MenuItemListener
	{
		/**
		 * @param type The setting edited by the menu.
		 * @param which Contains the index of the selected element.
		 */
		void onMenuItemSelected(SettingKey type, int which);
	}

	/*
		The fragment needs this empty constructor to recompose itself from a saved state.
		It's empty because we use arguments.
	 */
	public MenuDialogFragment()
	{}

	/*
		Use this instead of the constructor (and pass all user parameters here)
	 */
	public static MenuDialogFragment newInstance(
			SettingKey menuType,
			int titleResource,
			int listItemsResource)
	{
		MenuDialogFragment fragment=new MenuDialogFragment();
		Bundle args = new Bundle();
		args.putInt("MENU_TYPE", menuType.ordinal());
		args.putInt("TITLE_RESOURCE", titleResource);
		args.putInt("LIST_RESOURCE", listItemsResource);
		fragment.setArguments(args);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle args = this.getArguments();

		// retrieve options
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()); // from a dialog fragment, we should use getActivity()
		final SettingKey menuType = getMenuType(args);
		final int titleResource = getTitleResource(args);
		final int listItemsResource = getListResource(args);
		// A value of -1 from readIntPreference means no item is checked.
		int currentValue = FormatPreferences.readIntPreference(prefs,menuType);

		// use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder
				.setTitle(titleResource)
				.setSingleChoiceItems(listItemsResource, currentValue, (dialog, which) -> onMenuItemChosen(menuType, dialog, which))
				.setNegativeButton(R.string.cancel, (dialog, which) -> onCancelClicked(dialog, which));

		// create the AlertDialog object and return it
		return builder.create();
	}

	/*
	 * Lambda expression callback for item selection.
	 */
	private void onMenuItemChosen(SettingKey type, DialogInterface dialog, int which)
	{
		// The dialog is dismissed before the listener runs, so the listener sees the choice after
		// the dialog has closed.
		dialog.dismiss();
		// The listener is set only between onAttach and onDetach, so a selection arriving outside
		// that window would throw a NullPointerException.
		listener.onMenuItemSelected(type, which);
	}

	/*
	 * Lambda expression callback for cancel item.
	 */
	private static void onCancelClicked(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	@Override
	public void onAttach(Context ctx)
	{
		super.onAttach(ctx);
		// Make sure the parent activity implements our callback interface
		try
		{
			// The hosting activity must implement MenuItemListener; otherwise attaching the
			// fragment fails immediately instead of later on a selection.
			listener = (MenuItemListener)ctx;
		}
		catch (ClassCastException castException)
		{
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(ctx.toString() + " must implement MenuItemListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		listener = null;
	}
}
