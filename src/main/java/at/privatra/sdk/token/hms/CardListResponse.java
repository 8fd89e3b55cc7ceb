/*
 * Parses a card-list API response into public fields after the JwtResponse superclass has
 * processed the same BCRestResponse. The constructor reads the body once as a JSON object and
 * fills the card list, three optional URLs, a UI SDK configuration and three display flags; the
 * getters only return those fields.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API response on card list requests
 */
final class CardListResponse extends JwtResponse
{
	public String newCardUrl;
	public String webviewUrl;
	public String newWebviewUrl;
	public boolean showDefaultCard;
	public boolean showCardSettingsIcon;
	public boolean enableExtendedCustomTextProvider;

	public BCUiSdkConfig uiSdkConfig;

	public LinkedList<BCTokenCardDto> cards;

	public CardListResponse(BCRestResponse response) throws JSONException, TokenParseException
	{
		super(response);

		// With a null body every field keeps its Java default, so the cards, URLs and uiSdkConfig
		// stay null and all three flags are false rather than the defaults given below.
		if (response.getResponseBody() != null)
		{
			JSONObject root = new JSONObject(response.getResponseBody());
			// A missing or JSON-null "cards" leaves cards null, while an empty array yields an
			// empty list.
			if (!root.isNull("cards"))
			{
				this.cards = new LinkedList<>();
				// The array is turned back into text because BCTokenJsonUtil.fromJsonArray takes a
				// JSON string plus the element class.
				List<BCTokenCardDto> webviews = BCTokenJsonUtil.fromJsonArray(BCTokenCardDto.class, root.getJSONArray("cards").toString());
				this.cards.addAll(webviews);
			}

			if (!root.isNull("new_card_url"))
				this.newCardUrl = root.getString("new_card_url");
			if (!root.isNull("webview_url"))
				this.webviewUrl = root.getString("webview_url");
			if (!root.isNull("new_webview_url"))
				this.newWebviewUrl = root.getString("new_webview_url");
			// optBoolean returns true when the key is absent, so both of these flags default to
			// shown; the extended text provider flag defaults to false.
			this.showDefaultCard = root.optBoolean("show_default_card", true);
			this.showCardSettingsIcon = root.optBoolean("show_card_settings_icon", true);
			if (!root.isNull("ui_sdk_config"))
				this.uiSdkConfig = BCUiSdkConfig.Companion.fromJson(root.getString("ui_sdk_config"));
			this.enableExtendedCustomTextProvider = root.optBoolean("enable_extended_custom_text_provider", false);
		}
	}

	public final String getNewWebviewUrl()
	{
		return this.newWebviewUrl;
	}

	public final LinkedList<BCTokenCardDto> getCards()
	{
		return this.cards;
	}

	public final String getNewCardUrl()
	{
		return this.newCardUrl;
	}

	public final String getWebviewUrl()
	{
		return this.webviewUrl;
	}

	public final BCUiSdkConfig getUiSdkConfig()
	{
		return this.uiSdkConfig;
	}

	public final boolean isEnableExtendedCustomTextProvider()
	{
		return this.enableExtendedCustomTextProvider;
	}

	public final boolean isShowCardSettingsIcon()
	{
		return this.showCardSettingsIcon;
	}

	public final boolean isShowDefaultCard()
	{
		return this.showDefaultCard;
	}
}
