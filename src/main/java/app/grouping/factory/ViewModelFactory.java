/*
 * Builds view models by reflection. It looks up a public constructor taking (Application,
 * DeviceGroupManager) and calls it with the stored pair. One factory exists per process, created
 * lazily on first getInstance.
 */
package app.grouping.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.grouping.data.DeviceGroupManager;

/**
 * Creates the view models that take the Application and the DeviceGroupManager (group, device
 * selection and feedback view models).
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed factory to
     * other threads.
     */
    private static volatile ViewModelFactory instance;

    private final Application application;
    private final DeviceGroupManager repository;

    private ViewModelFactory(Application application, DeviceGroupManager repository) {
        this.application = application;
        this.repository = repository;
    }

    public static ViewModelFactory getInstance(Application application) {
        if (instance == null) {
            synchronized (ViewModelFactory.class) {
                if (instance == null) {
                    // Only the first caller's Application is kept; arguments to later getInstance
                    // calls are ignored.
                    instance = new ViewModelFactory(application, DeviceGroupManager.getInstance());
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // DeviceSelectViewModel, GroupViewModel and FeedbackViewModel all take (Application, DeviceGroupManager).
        try {
            // getConstructor finds only public constructors, so a model with a private or
            // differently typed constructor fails here.
            return modelClass.getConstructor(Application.class, DeviceGroupManager.class).newInstance(application, repository);
        } catch (ReflectiveOperationException e) {
            // For a throwing constructor the cause is the constructor's own exception, rethrown
            // unchanged; other failures fall through to the IllegalArgumentException.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
