/*
 * Shows the game's settings screen from an XML preference resource and keeps two preferences,
 * touch sensitivity and tile variety, in step with AppPreferences. onCreate loads the stored
 * values into the widgets. onPreferenceChange writes each edit back to AppPreferences and pushes
 * it straight into the running game: sensitivity through TouchController.applySensitivity, and
 * variety through the static MainView.varietyEnabled flag.
 */
package com.brivanix.kuaiya.battermanager.game2048.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MenuItem;
import android.view.View;

import com.brivanix.kuaiya.battermanager.R;
import com.brivanix.kuaiya.battermanager.game2048.AppCompatPreferenceActivity;
import com.brivanix.kuaiya.battermanager.game2048.MainView;

import app.util.AppPreferences;
import app.util.TouchController;

public class SettingsActivity extends AppCompatPreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	private ListPreference sensitivityPreference;
	private CheckBoxPreference varietyPreference;


	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// addPreferencesFromResource must run before findPreference, or findPreference returns
		// null and the casts and listener calls below fail with a NullPointerException.
		addPreferencesFromResource(R.xml.settings);

		sensitivityPreference = (ListPreference) findPreference(AppPreferences.KEY_SENSITIVITY);
		varietyPreference = (CheckBoxPreference) findPreference(AppPreferences.KEY_VARIETY);
		sensitivityPreference.setOnPreferenceChangeListener(this);
		varietyPreference.setOnPreferenceChangeListener(this);
		// The stored sensitivity is an index into the list's entries, and both setValueIndex and
		// the summary lookup need it to lie inside the entries array. The default of 0 selects the
		// first entry.
		int sensitivity = AppPreferences.getInt(AppPreferences.KEY_SENSITIVITY, 0);
		sensitivityPreference.setValueIndex(sensitivity);
		String[] array = getResources().getStringArray(R.array.settings_sensitivity_entries);
		sensitivityPreference.setSummary(array[sensitivity]);


		int levelMax = AppPreferences.getInt(AppPreferences.KEY_LEVEL_MAX, 0);

		String[] varietyArray = getResources().getStringArray(R.array.settings_variety_entries);
		varietyPreference.setChecked(AppPreferences.getBoolean(AppPreferences.KEY_VARIETY, false));
		View v = findViewById(android.R.id.list);
		if (v != null) {
			v.setBackgroundResource(R.drawable.main_back);
		}


	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean handled = true;
		if (preference == sensitivityPreference) {
			// The list's entry values are parsed as integers and used as positions in the entries
			// array, so they must be "0", "1", and so on in entry order. For example, the value
			// "2" shows array[2] as the summary.
			final int newSensitivity = Integer.valueOf((String) newValue);
			String[] array = getResources().getStringArray(R.array.settings_sensitivity_entries);
			sensitivityPreference.setSummary(array[newSensitivity]);
			AppPreferences.putInt(AppPreferences.KEY_SENSITIVITY, newSensitivity);
			TouchController.applySensitivity();
		}else if(preference == varietyPreference){
			final boolean variety = (Boolean)newValue;
			AppPreferences.putBoolean(AppPreferences.KEY_VARIETY, variety);
			MainView.varietyEnabled = variety;
		} else {
			handled = false;
		}
		// Returning true lets the framework store the new value in the preference itself. Any
		// other preference gets false, which rejects the change.
		return handled;
	}





	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The Up arrow just finishes this activity, returning to whatever started it.
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
