/*
 * Returns the host activity's store so that view models are shared across its fragments.
 * requireActivity throws if this is invoked while the fragment is detached.
 */
package com.calvetec.analysis.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the ViewModelStore of the activity hosting the fragment.
 */
class ActivityViewModelStoreProvider(
    private val thisActivityViewModels: Fragment
    ) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        thisActivityViewModels.requireActivity().viewModelStore
}
