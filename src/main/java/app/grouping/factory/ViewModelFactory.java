package app.grouping.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.torrelia.care.viewer.feedback.FeedbackViewModel;
import com.torrelia.grouping.ui.GroupViewModel;
import com.torrelia.grouping.ui.select.DeviceSelectViewModel;

import app.grouping.data.DeviceGroupManager;

/**
 * Creates the view models that take the Application and the DeviceGroupManager.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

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
        if (modelClass.isAssignableFrom(DeviceSelectViewModel.class)) {
            return (T) new DeviceSelectViewModel(application, repository);
        }
        if (modelClass.isAssignableFrom(GroupViewModel.class)) {
            return (T) new GroupViewModel(application, repository);
        }
        if (modelClass.isAssignableFrom(FeedbackViewModel.class)) {
            return (T) new FeedbackViewModel(application, repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
