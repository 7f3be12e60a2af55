/*
 * Ties one ResultRegistry key to a lifecycle. On ON_START it puts the contract and callback into
 * the registry's callbacks map and hands over any results already held for the key. ON_STOP
 * removes only that callback entry, ON_DESTROY unregisters the key entirely, and other events are
 * ignored.
 */
package activityresult;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import contract.ActivityResultContract;

import java.util.HashMap;

public final class ActivityResultObserver implements LifecycleEventObserver {
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;
    public final String key;
    public final ResultRegistry registry;

    public ActivityResultObserver(ResultRegistry registry, String key, ActivityResultCallback callback, ActivityResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        boolean equals = Lifecycle.Event.ON_START.equals(event);
        String str = this.key;
        ResultRegistry registry = this.registry;
        if (equals) {
            registry.callbacks.put(str, new ContractAndCallback(this.contract, this.callback));
            HashMap hashMap = registry.parsedPendingResults;
            // A parsed result is removed from the map before the callback runs, so a later
            // ON_START does not deliver it again.
            if (hashMap.containsKey(str)) {
                Object obj = hashMap.get(str);
                hashMap.remove(str);
                this.callback.onActivityResult(obj);
            }
            // A raw ActivityResult in the Bundle is turned into the callback's value by
            // contract.parseResult; if both a parsed and a raw result are held, both reach the
            // callback, the parsed one first.
            Bundle bundle = registry.pendingResults;
            ActivityResult activityResult = (ActivityResult) bundle.getParcelable(str);
            if (activityResult != null) {
                bundle.remove(str);
                this.callback.onActivityResult(this.contract.parseResult(activityResult.resultCode, activityResult.data));
                return;
            }
            return;
        }
        if (Lifecycle.Event.ON_STOP.equals(event)) {
            registry.callbacks.remove(str);
        } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            registry.unregister(str);
        }
    }
}
