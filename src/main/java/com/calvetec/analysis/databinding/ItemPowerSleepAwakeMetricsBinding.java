/*
 * Builds a holder of typed view references for the item_power_sleep_awake_metrics layout, either
 * by inflating that layout or by wrapping a root that was inflated elsewhere. Both inflate
 * overloads end in bind, which looks up three cards and eighteen text views under the root in a
 * fixed order, casts each one to its declared type and passes them all to the private constructor.
 * The root must be a LinearLayout and is stored twice, as rootView and as layoutSleepAwakeRoot. If
 * any id is absent, bind throws instead of returning, so a binding that exists always has every
 * field filled.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Only bind creates instances, and all fields are final, so a binding points at the same views for
 * its whole life; it holds no other state and sets no text itself.
 */
public final class ItemPowerSleepAwakeMetricsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind only checks that a view with this id exists and then casts it, so the layout must declare
   * it as a MaterialCardView or the cast throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView cardAwake;

  @NonNull
  public final MaterialCardView cardDeepSleep;

  @NonNull
  public final MaterialCardView cardScreenOff;

  /**
   * Same object as rootView, because bind casts the root itself into this field instead of looking
   * it up by id.
   */
  @NonNull
  public final LinearLayout layoutSleepAwakeRoot;

  /**
   * The text views come in three groups of six (awake, screen-off and sleep), each with compare,
   * duration, energy, percent, power and title; bind requires all eighteen just as it requires the
   * cards.
   */
  @NonNull
  public final TextView tvAwakeCompare;

  @NonNull
  public final TextView tvAwakeDuration;

  @NonNull
  public final TextView tvAwakeEnergy;

  @NonNull
  public final TextView tvAwakePercent;

  @NonNull
  public final TextView tvAwakePower;

  @NonNull
  public final TextView tvAwakeTitle;

  @NonNull
  public final TextView tvScreenOffCompare;

  @NonNull
  public final TextView tvScreenOffDuration;

  @NonNull
  public final TextView tvScreenOffEnergy;

  @NonNull
  public final TextView tvScreenOffPercent;

  @NonNull
  public final TextView tvScreenOffPower;

  @NonNull
  public final TextView tvScreenOffTitle;

  @NonNull
  public final TextView tvSleepCompare;

  @NonNull
  public final TextView tvSleepDuration;

  @NonNull
  public final TextView tvSleepEnergy;

  @NonNull
  public final TextView tvSleepPercent;

  @NonNull
  public final TextView tvSleepPower;

  @NonNull
  public final TextView tvSleepTitle;

  /**
   * Stores the references without checking them; the non-null guarantee comes from bind, which
   * calls this only after every lookup has succeeded.
   */
  private ItemPowerSleepAwakeMetricsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardAwake, @NonNull MaterialCardView cardDeepSleep,
      @NonNull MaterialCardView cardScreenOff, @NonNull LinearLayout layoutSleepAwakeRoot,
      @NonNull TextView tvAwakeCompare, @NonNull TextView tvAwakeDuration,
      @NonNull TextView tvAwakeEnergy, @NonNull TextView tvAwakePercent,
      @NonNull TextView tvAwakePower, @NonNull TextView tvAwakeTitle,
      @NonNull TextView tvScreenOffCompare, @NonNull TextView tvScreenOffDuration,
      @NonNull TextView tvScreenOffEnergy, @NonNull TextView tvScreenOffPercent,
      @NonNull TextView tvScreenOffPower, @NonNull TextView tvScreenOffTitle,
      @NonNull TextView tvSleepCompare, @NonNull TextView tvSleepDuration,
      @NonNull TextView tvSleepEnergy, @NonNull TextView tvSleepPercent,
      @NonNull TextView tvSleepPower, @NonNull TextView tvSleepTitle) {
    this.rootView = rootView;
    this.cardAwake = cardAwake;
    this.cardDeepSleep = cardDeepSleep;
    this.cardScreenOff = cardScreenOff;
    this.layoutSleepAwakeRoot = layoutSleepAwakeRoot;
    this.tvAwakeCompare = tvAwakeCompare;
    this.tvAwakeDuration = tvAwakeDuration;
    this.tvAwakeEnergy = tvAwakeEnergy;
    this.tvAwakePercent = tvAwakePercent;
    this.tvAwakePower = tvAwakePower;
    this.tvAwakeTitle = tvAwakeTitle;
    this.tvScreenOffCompare = tvScreenOffCompare;
    this.tvScreenOffDuration = tvScreenOffDuration;
    this.tvScreenOffEnergy = tvScreenOffEnergy;
    this.tvScreenOffPercent = tvScreenOffPercent;
    this.tvScreenOffPower = tvScreenOffPower;
    this.tvScreenOffTitle = tvScreenOffTitle;
    this.tvSleepCompare = tvSleepCompare;
    this.tvSleepDuration = tvSleepDuration;
    this.tvSleepEnergy = tvSleepEnergy;
    this.tvSleepPercent = tvSleepPercent;
    this.tvSleepPower = tvSleepPower;
    this.tvSleepTitle = tvSleepTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the new view is not attached to anything and the inflater
   * has no parent from which to build layout params for the root.
   */
  @NonNull
  public static ItemPowerSleepAwakeMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPowerSleepAwakeMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater so it can create layout params that match the parent, while
    // false keeps the inflater from attaching; attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.item_power_sleep_awake_metrics, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a root inflated by other means, as long as it is a LinearLayout that contains
   * all twenty-one ids. For example, if both tv_awake_duration and tv_sleep_title are absent, the
   * checks stop at tv_awake_duration because it is looked up first, and only that name appears in
   * the message.
   */
  @NonNull
  public static ItemPowerSleepAwakeMetricsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the exception below names the first missing view.
    int id;
    // Each failed check breaks out of this labeled block, skipping the return at its end and
    // falling through to the throw; labels and local variables use separate namespaces, so the
    // later String missingId can share the name.
    missingId: {
      id = R.id.card_awake;
      MaterialCardView cardAwake = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardAwake == null) {
        break missingId;
      }

      id = R.id.card_deep_sleep;
      MaterialCardView cardDeepSleep = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardDeepSleep == null) {
        break missingId;
      }

      id = R.id.card_screen_off;
      MaterialCardView cardScreenOff = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardScreenOff == null) {
        break missingId;
      }

      // No lookup happens here because the root is the view this field stands for; the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout layoutSleepAwakeRoot = (LinearLayout) rootView;

      id = R.id.tv_awake_compare;
      TextView tvAwakeCompare = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAwakeCompare == null) {
        break missingId;
      }

      id = R.id.tv_awake_duration;
      TextView tvAwakeDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAwakeDuration == null) {
        break missingId;
      }

      id = R.id.tv_awake_energy;
      TextView tvAwakeEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAwakeEnergy == null) {
        break missingId;
      }

      id = R.id.tv_awake_percent;
      TextView tvAwakePercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAwakePercent == null) {
        break missingId;
      }

      id = R.id.tv_awake_power;
      TextView tvAwakePower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAwakePower == null) {
        break missingId;
      }

      id = R.id.tv_awake_title;
      TextView tvAwakeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAwakeTitle == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_compare;
      TextView tvScreenOffCompare = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffCompare == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_duration;
      TextView tvScreenOffDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffDuration == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_energy;
      TextView tvScreenOffEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffEnergy == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_percent;
      TextView tvScreenOffPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffPercent == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_power;
      TextView tvScreenOffPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffPower == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_title;
      TextView tvScreenOffTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffTitle == null) {
        break missingId;
      }

      id = R.id.tv_sleep_compare;
      TextView tvSleepCompare = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSleepCompare == null) {
        break missingId;
      }

      id = R.id.tv_sleep_duration;
      TextView tvSleepDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSleepDuration == null) {
        break missingId;
      }

      id = R.id.tv_sleep_energy;
      TextView tvSleepEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSleepEnergy == null) {
        break missingId;
      }

      id = R.id.tv_sleep_percent;
      TextView tvSleepPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSleepPercent == null) {
        break missingId;
      }

      id = R.id.tv_sleep_power;
      TextView tvSleepPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSleepPower == null) {
        break missingId;
      }

      id = R.id.tv_sleep_title;
      TextView tvSleepTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null views; rootView and
      // layoutSleepAwakeRoot receive the same object.
      return new ItemPowerSleepAwakeMetricsBinding((LinearLayout) rootView, cardAwake, cardDeepSleep,
          cardScreenOff, layoutSleepAwakeRoot, tvAwakeCompare, tvAwakeDuration, tvAwakeEnergy,
          tvAwakePercent, tvAwakePower, tvAwakeTitle, tvScreenOffCompare, tvScreenOffDuration,
          tvScreenOffEnergy, tvScreenOffPercent, tvScreenOffPower, tvScreenOffTitle, tvSleepCompare,
          tvSleepDuration, tvSleepEnergy, tvSleepPercent, tvSleepPower, tvSleepTitle);
    }
    // getResourceName turns the numeric value in id into its full package:type/name form, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
