/*
 * Abstract screen that lists the IErrorResult items passed in the "result" intent extra, one
 * adapter row per item keyed by its action label. Subclasses supply performAction for the bottom
 * button and may replace createAdapter. They may also override onPrepareResults, which runs after
 * the list is read and before any rows are added, so it can change the list first.
 */
package com.branetor.core.antivirus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.model.IErrorResult;
import com.branetor.core.antivirus.ui.adapter.result.BaseResultAdapter;

import java.util.ArrayList;

public abstract class ErrorResultActivity extends BaseActivity implements BaseResultAdapter.ResultActionListener{
  protected RecyclerView resultList;
  protected TextView actionButton;

  protected BaseResultAdapter adapter;
  protected ArrayList<IErrorResult> results;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_error_result;
  }
  private void onActionClick(View view) {
    performAction();
  }

  protected void onPrepareResults() {}

  protected abstract void performAction();

  /**
   * Hook for subclasses to supply their own adapter type; it is called once, in onViewCreated.
   */
  protected BaseResultAdapter createAdapter() {
    return new BaseResultAdapter(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle instate) {
    resultList = findViewById(R.id.result_list);
    actionButton = findViewById(R.id.btn_action);
    resultList.setLayoutManager(new LinearLayoutManager(this));
    adapter = createAdapter();
    Intent intent = getIntent();
    results = intent.getParcelableArrayListExtra("result");
    onPrepareResults();
    for (IErrorResult result : results) {
      adapter.addResult(result.getActionLabel(), result);
    }
    resultList.setAdapter(adapter);
    // The activity itself receives row actions through ResultActionListener.
    adapter.setListener(this);
    actionButton.setOnClickListener(this::onActionClick);
  }
}
