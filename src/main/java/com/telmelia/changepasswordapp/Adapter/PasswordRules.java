/*
 * Lists password rule texts in a RecyclerView: each row is the platform's one-line list item, its
 * ViewHolder keeps the text1 TextView, and binding writes the rule at that position into it. The
 * list must not be null, since the count reads its size.
 */
package com.telmelia.changepasswordapp.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelia.changepasswordapp.Model.ChangePasswordRules;

import java.util.List;

// One row per password rule that the service lists.
public class PasswordRules extends RecyclerView.Adapter<PasswordRules.ViewHolder> {

    private List<ChangePasswordRules> rules;

    public PasswordRules(List<ChangePasswordRules> rules) {
        this.rules = rules;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; true would return
        // the parent instead of the row.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_rule.setText(rules.get(position).getRule());
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_rule;

        ViewHolder(View itemView) {
            super(itemView);
            tv_rule = itemView.findViewById(android.R.id.text1);
        }
    }
}
