package com.dalrimex.appmanager.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.BaseApplication;
import app.base.BaseFragment;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.report.ServiceUtils;
import app.recycler.ItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class LegalFragment extends BaseFragment {

    /**
     * Shared by all instances and filled once in the static block; its order is display order.
     */
    public static final ArrayList<LicenseInfo> libraries = new ArrayList<>();
    /**
     * Read once when the class loads, so item rows keep that year for the rest of the process,
     * while the header reads the calendar each time it is built.
     */
    public static final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    static {
        // Every entry is a LibraryLicense, so each carries the same license text, link and
        // disclaimer; a null url, as in the second entry, makes that row's title plain text
        // instead of a link.
        libraries.add(new LibraryLicense("Android Device Names", "Morgan Ellis", "https://devicenames.example/"));
        libraries.add(new LibraryLicense("Android Open Source Project", "Google Inc", null));
        libraries.add(new LibraryLicense("Butter Knife", "Riley Brooks", "http://butterknife.example/"));
        libraries.add(new LibraryLicense("ColorPickerView", "Casey Holm", "https://colorpicker.example/"));
        libraries.add(new LibraryLicense("gson", "Google Inc", "https://github.com/google/gson"));
    }

    /**
     * Set by ButterKnife.bind in onCreateView.
     */
    @BindView(ViewIds.recyclerview)
    public RecyclerView _recyclerView;

    @Override
    public String getLogTag() {
        return "LegalFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.legal_fragment, container, false);

        ButterKnife.bind(this, view);

        // Every instance of the fragment shows the same static list.
        _recyclerView.setAdapter(new LicenseDetailsRecyclerAdapter(libraries));
        _recyclerView.setLayoutManager(new LinearLayoutManager(BaseApplication.instance));

        return view;
    }

    /**
     * Plain holder whose fields start null; bind skips any line whose text ServiceUtils.isEmpty
     * reports as empty, leaving that line hidden.
     */
    public static class LicenseInfo {
        public String author;
        public String disclaimer;
        public String licenseText;
        public String licenseUrl;
        public String name;
        public String url;
    }

    /**
     * Fills the three license fields with fixed text, so each row of this type shows all three
     * lines; only name, author and url vary.
     */
    public static class LibraryLicense extends LicenseInfo {
        public LibraryLicense(String name, String author, String url) {
            super();
            this.licenseText = "Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use this file except in compliance with the License. You may obtain a copy of the License at:";
            this.licenseUrl = "http://www.apache.org/licenses/LICENSE-2.0";
            this.disclaimer = "Unless required by applicable law or agreed to in writing, software distributed under the License is distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied. See the License for the specific language governing permissions and limitations under the License.";
            this.url = url;
            this.author = author;
            this.name = name;
        }
    }

    public static class LicenseDetailsRecyclerAdapter extends ItemAdapter {

        public LicenseDetailsRecyclerAdapter(ArrayList<LicenseInfo> items) {
            super();
            setItems(items);
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty list shows only the header.
            return super.getItemCount() + 1;
        }

        // View type 0 is the header at position 0, 1 is a library entry
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            // Type 0 gets the header layout; any other type gets a library row. The inflater comes
            // from the parent's context.
            if (viewType == 0) {
                holder = new HeaderViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(LayoutResources.legal_list_item_header, parent, false));
            } else {
                holder = new ItemViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(LayoutResources.legal_list_item, parent, false));
            }

            return holder;
        }

        @Override
        public long idOf(Object item) {
            // Returns the same -1 for every item, so rows have no distinct ids.
            return -1L;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 (the header) and any position past the last library give null; position 1
            // gives the first library.
            Object result = null;
            int index = position - 1;

            // super.getItemCount is the library count, without the header row.
            if (index >= 0 && index < super.getItemCount()) {
                result = super.getItem(index);
            }

            return result;
        }

        // Item View

        public static class ItemViewHolder extends ItemAdapter.ItemViewHolder {

            @BindView(ViewIds.textview_copyright)
            public TextView copyright;
            @BindView(ViewIds.textview_line1)
            public TextView line1;
            @BindView(ViewIds.textview_line2)
            public TextView line2;
            @BindView(ViewIds.textview_line3)
            public TextView line3;
            @BindView(ViewIds.textview_title)
            public TextView title;

            public ItemViewHolder(LicenseDetailsRecyclerAdapter itemAdapter, View itemView) {
                super(itemAdapter, itemView);
            }

            @Override
            public void bind(Object item, int position) {
                // Rows of this type sit at positions 1 and up, which getItem maps to LicenseInfo
                // objects.
                LicenseInfo licenseInfo = (LicenseInfo)item;

                copyright.setText(ServiceUtils.formatString(getContext(), StringIds.copyright, currentYear, licenseInfo.author));

                if (!ServiceUtils.isEmpty(licenseInfo.url)) {
                    // The url is trimmed before it goes into the href, and the name becomes the
                    // link text, so the title renders as an HTML link.
                    String link = "<a href=\"" + licenseInfo.url.trim() + "\">" + licenseInfo.name + "</a>";

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        title.setText(Html.fromHtml(link, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        title.setText(Html.fromHtml(link));
                    }
                } else {
                    title.setText(licenseInfo.name);
                }

                // Lines are only ever made visible here when they have text; hiding them is left
                // to initViews.
                if (!ServiceUtils.isEmpty(licenseInfo.licenseText)) {
                    line1.setText(licenseInfo.licenseText);
                    line1.setVisibility(View.VISIBLE);
                }

                if (!ServiceUtils.isEmpty(licenseInfo.licenseUrl)) {
                    line2.setText(licenseInfo.licenseUrl);
                    line2.setVisibility(View.VISIBLE);
                }

                if (!ServiceUtils.isEmpty(licenseInfo.disclaimer)) {
                    line3.setText(licenseInfo.disclaimer);
                    line3.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Sets every line back to GONE, so a reused row shows only what the next bind turns
             * on. ItemAdapter calls this before every bind.
             */
            @Override
            public void initViews() {
                copyright.setText(null);
                line1.setText(null);
                line1.setVisibility(View.GONE);
                line2.setText(null);
                line2.setVisibility(View.GONE);
                line3.setText(null);
                line3.setVisibility(View.GONE);
                title.setText(null);
            }
        }

        // Header View

        public static class HeaderViewHolder extends ItemAdapter.ItemViewHolder {

            @BindView(ViewIds.textview_copyright)
            public TextView _copyrightTextView;

            public HeaderViewHolder(LicenseDetailsRecyclerAdapter itemAdapter, View itemView) {
                super(itemAdapter, itemView);
                // Set once here because bind does nothing; the year comes from the calendar at
                // construction time.
                _copyrightTextView.setText(ServiceUtils.formatString(itemView.getContext(), StringIds.copyright, Calendar.getInstance().get(Calendar.YEAR), "Brightleaf"));
            }

            /**
             * The header has no item to show; getItem returns null for position 0.
             */
            @Override
            public void bind(Object item, int position) {
            }

            @Override
            public void initViews() {

            }
        }
    }
}
