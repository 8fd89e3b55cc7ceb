package util.card.meta;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.TermsAndConditionSession;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.TermsAndConditions;

/**
 * The issuer's terms and conditions offered for a card; accepting them gives the session that
 * the digitization goes on with.
 */
public final class TermsAndConditionsImpl implements TermsAndConditions {
    private final String text;
    private final byte[] content;

    public TermsAndConditionsImpl(String text, byte[] content) {
        this.text = text;
        this.content = content == null ? null : content.clone();
    }

    @Override
    public TermsAndConditionSession accept() {
        TermsConditionsData session = new TermsConditionsData();
        session.setText(text);
        session.setContent(content);
        return session;
    }

    @Override
    public String getText() {
        return text;
    }
}
