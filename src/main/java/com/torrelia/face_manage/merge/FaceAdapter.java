package com.torrelia.face_manage.merge;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.callback.IFaceImageCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.face_manage.model.FaceManagerModle;

import java.util.List;

/** Rows of the face list: picture, name, number of samples, and a check box in edit mode. */
public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.Holder> {

    private final FaceManagerFragment fragment;
    private final List<FaceManagerModle> faces;
    private final boolean editMode;

    FaceAdapter(FaceManagerFragment fragment, List<FaceManagerModle> faces, boolean editMode) {
        this.fragment = fragment;
        this.faces = faces;
        this.editMode = editMode;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;
        final TextView count;
        final CheckBox check;

        Holder(View view) {
            super(view);
            picture = view.findViewById(R.id.face_image);
            name = view.findViewById(R.id.face_name);
            count = view.findViewById(R.id.face_count);
            check = view.findViewById(R.id.face_check);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.face_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FaceManagerModle face = faces.get(position);
        holder.name.setText(TextUtils.isEmpty(face.getFaceLabelName())
                ? holder.itemView.getContext().getString(R.string.face_unnamed) : face.getFaceLabelName());
        holder.count.setText(holder.itemView.getContext().getString(R.string.face_samples, face.getSampleCount()));
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(face.isChecked());
        holder.itemView.setOnClickListener(v -> {
            if (editMode) {
                face.setChecked(!face.isChecked());
                holder.check.setChecked(face.isChecked());
            } else {
                fragment.onFaceClicked(face);
            }
        });
        holder.picture.setImageBitmap(null);
        holder.picture.setTag(face.getPictureName());
        if (face.getPictureName() != null) {
            fragment.iZJViewerAI.getFaceImage(face.getPictureName(), new IFaceImageCallback() {
                @Override
                public void onError(int errorCode) {
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (face.getPictureName().equals(holder.picture.getTag())) {
                        holder.picture.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return faces.size();
    }
}
