/*
 * Parcelable record for one form: ids, bundle, ability, module and form names, display state, plus
 * either RemoteViews or an InstantProvider for its content. Two parcel layouts exist. CREATOR
 * reads the layout that writeToParcel produces through the Parcel constructor. CREATOR_OH fills a
 * bare instance through readFromParcel, which uses a different field order and its own
 * InstantProvider reader. Equality and hashing look only at formId, so two Form objects with the
 * same id count as the same form whatever their other fields hold.
 */
package com.huawei.ohos.localability;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.huawei.ohos.localability.base.form.FormMessageBuilder;

import java.util.Objects;

public class Form implements Parcelable {
    /**
     * Reads the layout written by writeToParcel, through the Parcel constructor.
     */
    public static final Parcelable.Creator<Form> CREATOR = new Parcelable.Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel source) {
            return new Form(source);
        }

        @Override
        public Form[] newArray(int size) {
            // Sizes from 0 to 256 inclusive get an array; anything else, such as -1 or 300, is
            // logged and yields null, so callers must handle a null array.
            if (size >= 0 && size <= 256) {
                return new Form[size];
            }
            Log.e("Form", "size: " + size + " is minus or over limit 256");
            return null;
        }
    };
    /**
     * Uses readFromParcel's layout (formId, formName, bundleName, abilityName, moduleName, pinned,
     * provider), which does not match writeToParcel: that writes bundleName before formName, adds
     * identity and an extra bundle, and uses a type marker.
     */
    public static final Parcelable.Creator<Form> CREATOR_OH = new Parcelable.Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel source) {
            Form form = new Form();
            form.readFromParcel(source);
            return form;
        }

        @Override
        public Form[] newArray(int size) {
            if (size >= 0 && size <= 256) {
                return new Form[size];
            }
            Log.e("Form", "size: " + size + " is minus or over limit 256");
            return null;
        }
    };
    public String abilityName;
    /**
     * The layout shown while the form is a preview.
     */
    public int previewLayoutId;
    public FormAnimation animation;
    public String bundleName;
    /**
     * Carried only inside the extra bundle under the key "callbackErrorCode", so it reads as 0
     * when that bundle is missing.
     */
    public int callbackErrorCode;
    /**
     * Both isDisplayed and isShown return this flag.
     */
    public boolean displayed;
    public int dimension;
    public long formId;
    public String formName;
    public FormInfo.FormType formType;
    public long formIndex;
    /**
     * Defaults to -1 in every constructor; the Parcel constructor overwrites it only when the read
     * value differs from -1.
     */
    public int identity;
    public InstantProvider instantProvider;
    public String moduleName;
    public boolean pinned;
    /**
     * At most one of remoteViews and instantProvider survives writeToParcel; when both are set,
     * remoteViews is written and the provider is dropped.
     */
    public RemoteViews remoteViews;
    public String relatedBundleName;
    public String sourceBundleName;
    public boolean temporary;
    /**
     * view, animation, displayed, temporary, formType and previewLayoutId are never written by
     * writeToParcel, so a parcelled copy comes back with their defaults.
     */
    public View view;
    public boolean versionUpgrade;

    /**
     * Used by CREATOR_OH; every constructor sets the same defaults: formType JAVA, identity -1,
     * temporary false and formIndex 0.
     */
    private Form() {
        this.formType = FormInfo.FormType.JAVA;
        this.identity = -1;
        this.temporary = false;
        this.formIndex = 0;
    }

    public Form(long id) {
        this.formType = FormInfo.FormType.JAVA;
        this.identity = -1;
        this.temporary = false;
        this.formIndex = 0;
        this.formId = id;
    }

    /**
     * Copies the identifying and layout fields. instantProvider gets a new InstantProvider made
     * from the source one, while remoteViews is shared by reference. formType, temporary,
     * versionUpgrade, view, animation, displayed and previewLayoutId keep their defaults, and a
     * null argument leaves formId at 0.
     */
    public Form(Form form) {
        this.formType = FormInfo.FormType.JAVA;
        this.identity = -1;
        this.temporary = false;
        this.formIndex = 0;
        if (form != null) {
            this.formId = form.formId;
            this.bundleName = form.bundleName;
            this.sourceBundleName = form.sourceBundleName;
            this.abilityName = form.abilityName;
            this.formName = form.formName;
            this.remoteViews = form.remoteViews;
            this.identity = form.identity;
            this.pinned = form.pinned;
            InstantProvider sourceProvider = form.instantProvider;
            InstantProvider copiedProvider = null;
            if (sourceProvider != null) {
                copiedProvider = new InstantProvider(sourceProvider);
            }
            this.instantProvider = copiedProvider;
            this.relatedBundleName = form.relatedBundleName;
            this.formIndex = form.formIndex;
            this.dimension = form.dimension;
            this.moduleName = form.moduleName;
            this.callbackErrorCode = form.callbackErrorCode;
        }
    }

    /**
     * Reads must follow writeToParcel's write order exactly; any change to one side shifts every
     * later field on the other.
     */
    public Form(Parcel parcel) {
        this.formType = FormInfo.FormType.JAVA;
        this.identity = -1;
        this.temporary = false;
        this.formIndex = 0;
        if (parcel != null) {
            this.formId = parcel.readLong();
            this.bundleName = parcel.readString();
            this.sourceBundleName = parcel.readString();
            this.abilityName = parcel.readString();
            this.formName = parcel.readString();
            int identityValue = parcel.readInt();
            if (identityValue != -1) {
                this.identity = identityValue;
            }
            // Same API-level branch as writeToParcel, so pinned is read in the form it was
            // written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.pinned = parcel.readBoolean();
            } else {
                this.pinned = parcel.readInt() != 0;
            }
            // Missing keys fall back to FORM_INDEX 0, DIMENSION 1, VERSION_UPGRADE false and
            // callbackErrorCode 0. Without the bundle at all, dimension stays at the field default
            // 0 rather than 1.
            Bundle bundle = parcel.readBundle(Form.class.getClassLoader());
            if (bundle != null) {
                this.relatedBundleName = bundle.getString("RELATED_BUNDLE_NAME");
                this.formIndex = bundle.getLong("FORM_INDEX", 0);
                this.dimension = bundle.getInt("DIMENSION", 1);
                this.moduleName = bundle.getString("MODULE_NAME");
                this.callbackErrorCode = bundle.getInt("callbackErrorCode");
                this.versionUpgrade = bundle.getBoolean("VERSION_UPGRADE", false);
            }
            // 1: remote views bundle follows, 2: instant provider follows
            int typeValue = parcel.readInt();
            // Marker 1 reads the RemoteViews bundle and returns in all three inner cases, so no
            // provider is read. A marker of 0 or any other value reads nothing more.
            if (typeValue == 1) {
                Bundle remoteViewBundle = parcel.readBundle();
                if (remoteViewBundle != null) {
                    Object object = remoteViewBundle.get("REMOTE_VIEW");
                    if (object instanceof RemoteViews) {
                        this.remoteViews = (RemoteViews) object;
                        return;
                    }
                    return;
                }
                return;
            }
            if (typeValue == 2) {
                // writeToParcel uses writeParcelable, which puts the class name ahead of the
                // object; this readString consumes that name so InstantProvider.CREATOR starts at
                // the provider's own data.
                parcel.readString();
                this.instantProvider = InstantProvider.CREATOR.createFromParcel(parcel);
            }
        }
    }

    /**
     * Valid means bundleName, abilityName, formName and moduleName are non-empty and formId is
     * above 0; for example formId 0 with all names set returns false. A non-null form is logged at
     * info on every call, and failures are logged as errors.
     */
    public static boolean isValidForm(Form form) {
        String msg;
        if (form == null) {
            msg = "form is null.";
        } else {
            Log.i("Form", FormMessageBuilder.create("form is").append(form.toString()).toString());
            if (!TextUtils.isEmpty(form.bundleName) && !TextUtils.isEmpty(form.abilityName) && !TextUtils.isEmpty(form.formName) && !TextUtils.isEmpty(form.moduleName) && form.formId > 0) {
                return true;
            }
            msg = FormMessageBuilder.create("form param error, form is ").append(form.toString()).toString();
        }
        Log.e("Form", msg);
        return false;
    }

    @Deprecated
    public int getIntFormId() {
        return (int) this.formId;
    }

    public String getFormName() {
        return this.formName;
    }

    public FormInfo.FormType getFormType() {
        return this.formType;
    }

    public long getFormId() {
        return this.formId;
    }

    /**
     * Returns an empty string rather than null when there is no provider; getInstantDescription
     * follows the same rule.
     */
    public String getInstantTitle() {
        InstantProvider provider = this.instantProvider;
        return provider != null ? provider.getTitle() : "";
    }

    public String getInstantDescription() {
        InstantProvider provider = this.instantProvider;
        return provider != null ? provider.getDescription() : "";
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public String getSourceBundleName() {
        return this.sourceBundleName;
    }

    public int getIdentity() {
        return this.identity;
    }

    public String getRelatedBundleName() {
        return this.relatedBundleName;
    }

    public boolean isVersionUpgrade() {
        return this.versionUpgrade;
    }

    public View getView() {
        return this.view;
    }

    public boolean isDisplayed() {
        return this.displayed;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    /**
     * sourceBundleName is copied from bundleName because this layout carries no separate source
     * name. The provider is read unconditionally with CREATOR_OH and then given this form's name.
     * identity is not part of this layout and keeps its current value, and a null source leaves
     * the object unchanged.
     */
    public void readFromParcel(Parcel source) {
        if (source != null) {
            this.formId = source.readLong();
            this.formName = source.readString();
            this.bundleName = source.readString();
            this.abilityName = source.readString();
            this.moduleName = source.readString();
            this.sourceBundleName = this.bundleName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.pinned = source.readBoolean();
            } else {
                this.pinned = source.readInt() != 0;
            }
            this.instantProvider = InstantProvider.CREATOR_OH.createFromParcel(source);
            this.instantProvider.setFormName(this.formName);
        }
    }

    public void setAnimation(FormAnimation animation) {
        this.animation = animation;
    }

    public void setVersionUpgrade(boolean versionUpgrade) {
        this.versionUpgrade = versionUpgrade;
    }

    public long getFormIndex() {
        return this.formIndex;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setFormType(FormInfo.FormType formType) {
        this.formType = formType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setInstantProvider(InstantProvider instantProvider) {
        this.instantProvider = instantProvider;
    }

    /**
     * Only formId is compared, so a Form with id 5 equals any other Form with id 5 whatever their
     * names or views.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof Form)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (this.formId == ((Form) o).formId) {
            return true;
        }
        return false;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public InstantProvider getInstantProvider() {
        return this.instantProvider;
    }

    @Override
    public int hashCode() {
        // Hashes formId alone to stay consistent with equals; changing formId through setFormId
        // while the object sits in a hash-based collection leaves it under its old hash.
        return Objects.hash(this.formId);
    }

    public void setFormIndex(long formIndex) {
        this.formIndex = formIndex;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public RemoteViews getRemoteViews() {
        return this.remoteViews;
    }

    public void setSourceBundleName(String sourceBundleName) {
        this.sourceBundleName = sourceBundleName;
    }

    public void setRelatedBundleName(String relatedBundleName) {
        this.relatedBundleName = relatedBundleName;
    }

    public boolean isTemporary() {
        return this.temporary;
    }

    @Override
    public String toString() {
        // Gives a summary that isValidForm writes to the log; it leaves out the views, provider
        // and flags.
        return "{formId:" + this.formId + ",bundleName:" + this.bundleName + ",moduleName:" + this.moduleName + ",abilityName:" + this.abilityName + ",formName:" + this.formName + ",formIndex:" + this.formIndex + ",dimension:" + this.dimension + ",formType:" + this.formType + "}";
    }

    public boolean isShown() {
        return this.displayed;
    }

    public String getAbilityName() {
        return this.abilityName;
    }

    public FormAnimation getAnimation() {
        return this.animation;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (out != null) {
            out.writeLong(this.formId);
            out.writeString(this.bundleName);
            out.writeString(this.sourceBundleName);
            out.writeString(this.abilityName);
            out.writeString(this.formName);
            out.writeInt(this.identity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                out.writeBoolean(this.pinned);
            } else {
                out.writeInt(this.pinned ? 1 : 0);
            }
            Bundle extraBundle = new Bundle();
            extraBundle.putString("RELATED_BUNDLE_NAME", this.relatedBundleName);
            extraBundle.putLong("FORM_INDEX", this.formIndex);
            extraBundle.putBoolean("VERSION_UPGRADE", this.versionUpgrade);
            extraBundle.putInt("DIMENSION", this.dimension);
            extraBundle.putString("MODULE_NAME", this.moduleName);
            extraBundle.putInt("callbackErrorCode", this.callbackErrorCode);
            out.writeBundle(extraBundle);
            // RemoteViews take priority over the provider; the marker tells the Parcel constructor
            // which payload follows.
            RemoteViews views = this.remoteViews;
            if (views != null) {
                Bundle remoteviews = new Bundle();
                remoteviews.putParcelable("REMOTE_VIEW", views);
                out.writeInt(1);
                out.writeBundle(remoteviews);
            } else if (this.instantProvider != null) {
                out.writeInt(2);
                out.writeParcelable(this.instantProvider, flags);
            } else {
                out.writeInt(0);
            }
        }
    }

    public String getBundleName() {
        return this.bundleName;
    }

    public int getDimension() {
        return this.dimension;
    }

    public int getCallbackErrorCode() {
        return this.callbackErrorCode;
    }
}
